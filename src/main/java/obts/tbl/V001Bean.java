package obts.tbl;

import java.util.Collection;

/**
 * getV001 looks up by cuma alone or by the pair curp and uuma; update and delete always take the
 * pair, never cuma.
 */
public interface V001Bean {
	public void init() throws Exception;

	public void getV001() throws Exception;

	public void getV001(String cuma) throws Exception;

	public void getV001(String curp, String uuma) throws Exception;

	public Collection selectV001() throws Exception;

	public Collection selectV001(String key) throws Exception;

	public void insertV001() throws Exception;

	public void updateV001() throws Exception;

	public void updateV001(String curp, String uuma) throws Exception;

	public void deleteV001() throws Exception;

	public void deleteV001(String curp, String uuma) throws Exception;

	public void errorPassword(String ip, String sql) throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
