package obts.tbl;

import java.util.Collection;

/**
 * Keyed by tsdt and an int tsrf; getD001 has no no-argument form.
 */
public interface D001Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD001(String tsdt,int tsrf)throws Exception;
	public  Collection selectD001()throws Exception;
	public  Collection selectD001(String where)throws Exception;
	public 	void  	insertD001()throws Exception;
	public 	void  	updateD001()throws Exception;
	public 	void  	updateD001(String tsdt,int tsrf)throws Exception;
	public 	void  	deleteD001()throws Exception;
	public 	void  	deleteD001(String tsdt,int tsrf)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	/**
	 * Takes tsst alone, not the tsdt and tsrf pair.
	 */
	public 	void  	addD001()throws Exception;
	public 	void  	updateTsst(String tsst)throws Exception;
	public  void  	toHistory()throws Exception;
}
