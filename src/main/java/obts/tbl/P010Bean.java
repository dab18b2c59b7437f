package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by ebno; checkByEbnoTsbrTsus returns nothing, so a failed check can surface
 * only as a thrown exception.
 */
public interface P010Bean {
	public void init() throws Exception;

	public void getP010() throws Exception;

	public void getP010(String ebno) throws Exception;

	public Collection selectP010() throws Exception;

	public Collection selectP010(String where) throws Exception;

	public void insertP010() throws Exception;

	public void updateP010() throws Exception;

	public void updateP010(String ebno) throws Exception;

	public void deleteP010() throws Exception;

	public void deleteP010(String ebno) throws Exception;

	public void checkByEbnoTsbrTsus(String ebno, String tsbr, String tsus)
			throws Exception;
}
