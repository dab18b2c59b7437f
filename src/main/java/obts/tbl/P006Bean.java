package obts.tbl;

import java.util.Collection;

/**
 * Rows are addressed by four string keys, acit, tsfm, pocd and cyno, which are passed together to
 * get, update and delete.
 */
public interface P006Bean {
	public void init() throws Exception;

	public void getP006() throws Exception;

	public void getP006(String acit, String tsfm, String pocd, String cyno)
			throws Exception;

	public Collection selectP006() throws Exception;

	public Collection selectP006(String where) throws Exception;

	public void insertP006() throws Exception;

	public void updateP006() throws Exception;

	public void updateP006(String acit, String tsfm, String pocd, String cyno)
			throws Exception;

	public void deleteP006() throws Exception;

	public void deleteP006(String acit, String tsfm, String pocd, String cyno)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
