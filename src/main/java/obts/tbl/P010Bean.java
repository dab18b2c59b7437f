package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by cyno; checkByEbnoTsbrTsus returns nothing, so a failed check can surface
 * only as a thrown exception.
 */
public interface P010Bean {
	public void init() throws Exception;

	public void getP010() throws Exception;

	public void getP010(String cyno) throws Exception;

	public Collection selectP010() throws Exception;

	public Collection selectP010(String key) throws Exception;

	public void insertP010() throws Exception;

	public void updateP010() throws Exception;

	public void updateP010(String cyno) throws Exception;

	public void deleteP010() throws Exception;

	public void deleteP010(String cyno) throws Exception;

	public void checkByEbnoTsbrTsus(String ebno, String tsbr, String tsus)
			throws Exception;
}
