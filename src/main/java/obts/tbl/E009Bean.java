package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by oscd and toat.
 */
public interface E009Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE009()throws Exception;
	public  void  	getE009(String oscd,String toat)throws Exception;
	public  Collection selectE009()throws Exception;
	public  Collection selectE009(String where)throws Exception;
	public 	void  	insertE009()throws Exception;
	public 	void  	updateE009()throws Exception;
	public 	void  	updateE009(String oscd,String toat)throws Exception;
	public 	void  	deleteE009()throws Exception;
	public 	void  	deleteE009(String oscd,String toat)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
