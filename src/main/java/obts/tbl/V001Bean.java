package obts.tbl;

import java.util.Collection;

/**
 * getV001 looks up by cdno alone or by the pair cdtp and cdno; update and delete always take the
 * pair.
 */
public interface V001Bean {
	public void init() throws Exception;

	public void getV001() throws Exception;

	public void getV001(String cdno) throws Exception;

	public void getV001(String cdtp, String cdno) throws Exception;

	public Collection selectV001() throws Exception;

	public Collection selectV001(String where) throws Exception;

	public void insertV001() throws Exception;

	public void updateV001() throws Exception;

	public void updateV001(String cdtp, String cdno) throws Exception;

	public void deleteV001() throws Exception;

	public void deleteV001(String cdtp, String cdno) throws Exception;

	public void errorPassword(String cdtp, String cdno) throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;
}
