package obts.tbl;

import java.util.Collection;

/**
 * The keyed get, update and delete all take the same four strings, intp, pocd, cyno and efdt, in
 * that order.
 */
public interface P020Bean {
	public void init() throws Exception;

	public void getP020() throws Exception;

	public void getP020(String intp, String pocd, String cyno, String efdt)
			throws Exception;

	public Collection selectP020() throws Exception;

	public Collection selectP020(String where) throws Exception;

	public void insertP020() throws Exception;

	public void updateP020() throws Exception;

	public void updateP020(String intp, String pocd, String cyno, String efdt)
			throws Exception;

	public void deleteP020() throws Exception;

	public void deleteP020(String intp, String pocd, String cyno, String efdt)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
