/*
 * Declares the operations an E015 table bean provides: init, get, update and delete either with no
 * arguments or by the anno, tsb2 and cyno key, plus collection queries and where-clause selection,
 * each able to throw Exception.
 */
package obts.tbl;

public interface E015Bean {
	
	public void init() throws Exception;
			
	public void getE015()throws Exception;
	public void getE015(String anno, String tsb2, String cyno)throws Exception;
	
	public java.util.Collection selectE015()throws Exception;
	public java.util.Collection selectE015(String where)throws Exception;
	
	public void insertE015()throws Exception;
	
	public void updateE015()throws Exception;
	public void updateE015(String anno, String tsb2, String cyno)throws Exception;	
	
	public void deleteE015()throws Exception;
	public void deleteE015(String anno, String tsb2, String cyno)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;

	

}
