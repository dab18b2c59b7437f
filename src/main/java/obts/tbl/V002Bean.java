package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete take vacct, vcdtp and vcdno.
 */
public interface V002Bean {
	public void init() throws Exception;

	public void getV002() throws Exception;

	public void getV002(String vacct, String vcdtp, String vcdno) throws Exception;

	public Collection selectV002() throws Exception;

	public Collection selectV002(String where) throws Exception;

	public void insertV002() throws Exception;

	public void insertV002(String vacct, String vcdtp, String vcdno, String vpocd,
			String vcust) throws Exception;

	public void updateV002() throws Exception;

	public void updateV002(String vacct, String vcdtp, String vcdno)
			throws Exception;

	public void deleteV002() throws Exception;

	public void deleteV002(String vacct, String vcdtp, String vcdno)
			throws Exception;

	public String getAcctByCynoCdno(String vcyno, String vcdno) throws Exception;

	public String getAcctByCynoCdnoPocd(String vcyno, String vcdno, String vpocd)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;

	public void toHistory() throws Exception;
}
