package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by oscd, trcd and acpo.
 */
public interface E012Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE012()throws Exception;
	public  void  	getE012(String oscd,String trcd,String acpo)throws Exception;
	public  Collection selectE012()throws Exception;
	public  Collection selectE012(String where)throws Exception;
	public 	void  	insertE012()throws Exception;
	public 	void  	updateE012()throws Exception;
	public 	void  	updateE012(String oscd,String trcd,String acpo)throws Exception;
	public 	void  	deleteE012()throws Exception;
	public 	void  	deleteE012(String oscd,String trcd,String acpo)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	/**
	 * Takes apcd rather than acpo and returns nothing, so a failed check can only surface as an
	 * exception.
	 */
	public 	void  	checkTsam(String oscd,String apcd,String trcd,double tsam)throws Exception;
}
