/*
 * Declares operations of one record type keyed by cyno: no-argument and cyno forms of get, update
 * and delete, Collection and void selects, and two members returning a String for a cyno. Every
 * member declares throws Exception.
 */
package obts.tbl;

import java.util.Collection;

public interface E001Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE001()throws Exception;
	public  void  	getE001(String cyno)throws Exception;
	public  Collection selectE001()throws Exception;
	public  Collection selectE001(String where)throws Exception;
	public 	void  	insertE001()throws Exception;
	public 	void  	updateE001()throws Exception;
	public 	void  	updateE001(String cyno)throws Exception;
	public 	void  	deleteE001()throws Exception;
	public 	void  	deleteE001(String cyno)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public  String 	getSymbol(String cyno)throws Exception;
	public  String 	getName(String cyno)throws Exception;

}
