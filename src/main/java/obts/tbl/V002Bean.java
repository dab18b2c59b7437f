/*
 * Declares table access for records tied to acct, cdtp and cdno, with a five-argument insert that
 * also takes pocd and cust, and two lookups that return an acct string by cyno and cdno, the
 * second narrowed by pocd.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete take acct, cdtp and cdno.
 */
public interface V002Bean {
	public void init() throws Exception;

	public void getV002() throws Exception;

	public void getV002(String acct, String cdtp, String cdno) throws Exception;

	public Collection selectV002() throws Exception;

	public Collection selectV002(String where) throws Exception;

	public void insertV002() throws Exception;

	public void insertV002(String acct, String cdtp, String cdno, String pocd,
			String cust) throws Exception;

	public void updateV002() throws Exception;

	public void updateV002(String acct, String cdtp, String cdno)
			throws Exception;

	public void deleteV002() throws Exception;

	public void deleteV002(String acct, String cdtp, String cdno)
			throws Exception;

	public String getAcctByCynoCdno(String cyno, String cdno) throws Exception;

	public String getAcctByCynoCdnoPocd(String cyno, String cdno, String pocd)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;

	/**
	 * Takes no arguments and returns nothing, so what it moves depends wholly on the implementing
	 * class.
	 */
	public void toHistory() throws Exception;
}
