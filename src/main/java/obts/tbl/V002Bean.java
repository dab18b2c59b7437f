package obts.tbl;

import java.util.Collection;

/**
 * Argument order differs per method: get takes uuma, ilin, cuma; update takes uuma, ilto, cuma;
 * delete takes ilin, uuma, ilfr. Check the order at every call.
 */
public interface V002Bean {
	public void init() throws Exception;

	public void getV002() throws Exception;

	public void getV002(String uuma, String ilin, String cuma) throws Exception;

	public Collection selectV002() throws Exception;

	public Collection selectV002(String key) throws Exception;

	public void insertV002() throws Exception;

	public void insertV002(String ilin, String uuma, String ilto, String orja,
			String ilfr) throws Exception;

	public void updateV002() throws Exception;

	public void updateV002(String uuma, String ilto, String cuma)
			throws Exception;

	public void deleteV002() throws Exception;

	public void deleteV002(String ilin, String uuma, String ilfr)
			throws Exception;

	public String getAcctByCynoCdno(String cyno, String cdno) throws Exception;

	public String getAcctByCynoCdnoPocd(String cyno, String cdno, String pocd)
			throws Exception;

	public void selectByWhere() throws Exception;

	public void selectByWhere(String where) throws Exception;

	public void toHistory() throws Exception;
}
