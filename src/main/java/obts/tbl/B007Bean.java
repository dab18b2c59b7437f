package obts.tbl;

import java.util.Collection;

/**
 * Get and update take clsn and caty, while delete takes clcd and caty, as the parameters stand.
 */
public interface B007Bean {
	public  void  init()throws Exception;
	public  void  getB007()throws Exception;
	public  void  getB007(String clsn,String caty)throws Exception;
	public  Collection selectB007()throws Exception;
	public  Collection selectB007(String where)throws Exception;
	public 	void  insertB007()throws Exception;
	public 	void  updateB007()throws Exception;
	public 	void  updateB007(String clsn,String caty)throws Exception;
	public 	void  deleteB007()throws Exception;
	public 	void  deleteB007(String clcd,String caty)throws Exception;
	/**
	 * Returns nothing, so a failed check can only surface as an exception.
	 */
	public 	void  checkCdtpByUscd(String uscd,String clcd,String cdtp) throws Exception;
	public 	void  selectCdtpByUscdCust(String uscd,String cdno) throws Exception;
}
