package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by tsus; checkAuth returns void, so a rejected user and password can be
 * signalled only by throwing.
 */
public interface P022Bean {
	public void init() throws Exception;

	public void getP022(String tsus) throws Exception;

	public Collection selectP022() throws Exception;

	public Collection selectP022(String key) throws Exception;

	public void insertP022() throws Exception;

	public void updateP022() throws Exception;

	public void updateP022(String tsus) throws Exception;

	public void deleteP022() throws Exception;

	public void deleteP022(String tsus) throws Exception;

	public void checkAuth(String user, String passwd) throws Exception;
}
