package obts.tbl;

import java.util.Collection;

/**
 * This table is keyed by typ; initTsrf and setTsrfValue return void, so any outcome is held as
 * state or raised as an exception.
 */
public interface P021Bean {
	public void init() throws Exception;

	public void getP021(String typ) throws Exception;

	public Collection selectP021() throws Exception;

	public Collection selectP021(String where) throws Exception;

	public void insertP021() throws Exception;

	public void updateP021() throws Exception;

	public void updateP021(String typ) throws Exception;

	public void deleteP021() throws Exception;

	public void deleteP021(String typ) throws Exception;

	public void initTsrf() throws Exception;

	public void setTsrfValue(String p021) throws Exception;
}
