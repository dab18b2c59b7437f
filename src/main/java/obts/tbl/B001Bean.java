package obts.tbl;

import java.util.Collection;

/**
 * The keyed get, update and delete take cdtp, and every member may throw Exception.
 */
public interface B001Bean {
	
	public  void  init()throws Exception;
	public  void  getB001(String cdtp)throws Exception;
	public  Collection selectB001()throws Exception;
	public  Collection selectB001(String where)throws Exception;
	public 	void  insertB001()throws Exception;
	public 	void  updateB001()throws Exception;
	public 	void  updateB001(String cdtp)throws Exception;
	public 	void  deleteB001()throws Exception;
	public 	void  deleteB001(String cdtp)throws Exception;

	/**
	 * Two lookups return a String, one by cdtp and one by cdtp and acit.
	 */
	public  String getCunm(String cdtp)throws Exception;
	public  String getCunm(String cdtp,String acit)throws Exception;

}
