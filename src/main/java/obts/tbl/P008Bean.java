package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by cuma; the no-argument get, update and delete overloads take no key, so
 * they rely on object state.
 */
public interface P008Bean {
	public void init() throws Exception;

	public void getP008() throws Exception;

	public void getP008(String cuma) throws Exception;

	public Collection selectP008() throws Exception;

	public Collection selectP008(String where) throws Exception;

	public void insertP008() throws Exception;

	public void updateP008() throws Exception;

	public void updateP008(String cuma) throws Exception;

	public void deleteP008() throws Exception;

	public void deleteP008(String cuma) throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
