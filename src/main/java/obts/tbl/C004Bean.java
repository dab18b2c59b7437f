/*
 * Declares the operations of one record type: init, no-argument forms of get, update and delete,
 * Collection-returning selects, void selectByWhere forms and toHistory. Every member declares
 * throws Exception.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Keyed by comm; getC004 also accepts comm with forupdate.
 */
public interface C004Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC004()throws Exception;
	public  void  	getC004(String comm)throws Exception;
	public  void  	getC004(String comm,String forupdate)throws Exception;
	public  Collection selectC004()throws Exception;
	public  Collection selectC004(String where)throws Exception;
	public 	void  	insertC004()throws Exception;
	public 	void  	updateC004()throws Exception;
	public 	void  	updateC004(String comm)throws Exception;
	public 	void  	deleteC004()throws Exception;
	public 	void  	deleteC004(String comm)throws Exception;
	/**
	 * Has the same signature shape as insertC004, argument-free and void, so callers tell the two
	 * apart only by name.
	 */
	public 	void  	addC004()throws Exception;
	/**
	 * Takes comm and tsst.
	 */
	public 	void  	updateTsst(String comm,String tsst)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	void  	toHistory()throws Exception;
}
