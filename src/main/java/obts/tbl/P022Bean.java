package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by comm; checkAuth returns void, so a rejected zmno and tsus can be
 * signalled only by throwing.
 */
public interface P022Bean {
	public void init() throws Exception;

	public void getP022(String comm) throws Exception;

	public Collection selectP022() throws Exception;

	public Collection selectP022(String where) throws Exception;

	public void insertP022() throws Exception;

	public void updateP022() throws Exception;

	public void updateP022(String comm) throws Exception;

	public void deleteP022() throws Exception;

	public void deleteP022(String comm) throws Exception;

	public void checkAuth(String zmno, String tsus) throws Exception;
}
