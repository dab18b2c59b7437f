package obts.tbl;

import ccas.ObInterface;

import java.util.Collection;

/**
 * Get, update and delete take tsdt, int tsrf and int vcrf.
 */
public interface D002Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD002(String tsdt,int tsrf,int vcrf)throws Exception;
	public  Collection selectD002()throws Exception;
	public  Collection selectD002(String where)throws Exception;
	public 	void  	insertD002()throws Exception;
	/**
	 * Overload that takes an ObInterface, alongside the no-argument insert.
	 */
	public 	void  	insertD002(ObInterface obInterface)throws Exception;
	public 	void  	updateD002()throws Exception;
	public 	void  	updateD002(String tsdt,int tsrf,int vcrf)throws Exception;
	public 	void  	deleteD002()throws Exception;
	public 	void  	deleteD002(String tsdt,int tsrf,int vcrf)throws Exception;
	public  String 	getMiniStatement(String acct)throws Exception;
	/**
	 * startnum and totalnum are passed as int, and the result comes back as one String.
	 */
	public  String 	getBillStatement(String cdno,int startnum,int totalnum)throws Exception;
	/**
	 * Returns an int count for comm and prid.
	 */
	public  int 	getCountByCommPrid(String comm, String prid)throws Exception;
	public  void 	selectByWhere()throws Exception;
	public  void 	selectByWhere(String where)throws Exception;
	/**
	 * statyear, statmonth and statday take no argument and return nothing.
	 */
	public  void 	statyear()throws Exception;
	public  void 	statmonth()throws Exception;
	public  void 	statday()throws Exception;
	public  void 	checkAccountingEntryBalance()throws Exception;
	public 	void  	toHistory()throws Exception;
}
