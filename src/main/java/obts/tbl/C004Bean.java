package obts.tbl;

import java.util.Collection;

/**
 * Keyed by brno; getC004 also accepts brno with ccat.
 */
public interface C004Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC004()throws Exception;
	public  void  	getC004(String brno)throws Exception;
	public  void  	getC004(String brno,String ccat)throws Exception;
	public  Collection selectC004()throws Exception;
	public  Collection selectC004(String where)throws Exception;
	public 	void  	insertC004()throws Exception;
	public 	void  	updateC004()throws Exception;
	public 	void  	updateC004(String brno)throws Exception;
	public 	void  	deleteC004()throws Exception;
	public 	void  	deleteC004(String brno)throws Exception;
	/**
	 * Sits beside insertC004; both take no arguments and return nothing.
	 */
	public 	void  	addC004()throws Exception;
	/**
	 * Takes the same brno and ccat pair as the two-key getC004.
	 */
	public 	void  	updateTsst(String brno,String ccat)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	void  	toHistory()throws Exception;
}
