package obts.tbl;

import ccas.ObInterface;

import java.util.Collection;

/**
 * Get takes pbsq, jrnn and tpdt, while update and delete take acct, rcdt and rctm.
 */
public interface D002Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD002(String pbsq,int jrnn,int tpdt)throws Exception;
	public  Collection selectD002()throws Exception;
	public  Collection selectD002(String where)throws Exception;
	public 	void  	insertD002()throws Exception;
	/**
	 * Overload that takes an ObInterface, alongside the no-argument insert.
	 */
	public 	void  	insertD002(ObInterface ob)throws Exception;
	public 	void  	updateD002()throws Exception;
	public 	void  	updateD002(String acct,int rcdt,int rctm)throws Exception;
	public 	void  	deleteD002()throws Exception;
	public 	void  	deleteD002(String acct,int rcdt,int rctm)throws Exception;
	public  String 	getMiniStatement(String acct)throws Exception;
	/**
	 * bgdt and eddt are passed as int, and the result comes back as one String.
	 */
	public  String 	getBillStatement(String acct,int bgdt,int eddt)throws Exception;
	/**
	 * Returns an int count for acct and comm_prid.
	 */
	public  int 	getCountByCommPrid(String acct, String comm_prid)throws Exception;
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
