package obts.tbl;

import java.util.Collection;

/**
 * The keyed get, update and delete all take the same four strings, cyno, idtp, efdt and pocd, in
 * that order.
 */
public interface P020Bean {
	public void init() throws Exception;

	public void getP020() throws Exception;

	public void getP020(String cyno, String idtp, String efdt, String pocd)
			throws Exception;

	public Collection selectP020() throws Exception;

	public Collection selectP020(String key) throws Exception;

	public void insertP020() throws Exception;

	public void updateP020() throws Exception;

	public void updateP020(String cyno, String idtp, String efdt, String pocd)
			throws Exception;

	public void deleteP020() throws Exception;

	public void deleteP020(String cyno, String idtp, String efdt, String pocd)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
