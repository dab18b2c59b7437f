package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete share a four-part key of cuno, int jobn, cyno and accs.
 */
public interface D012Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD012()throws Exception;
	public  void  	getD012(String cuno,int jobn,String cyno,String accs)throws Exception;
	public  Collection selectD012()throws Exception;
	public  Collection selectD012(String where)throws Exception;
	public 	void  	insertD012()throws Exception;
	public 	void  	updateD012()throws Exception;
	public 	void  	updateD012(String cuno,int jobn,String cyno,String accs)throws Exception;
	public 	void  	deleteD012()throws Exception;
	public 	void  	deleteD012(String cuno,int jobn,String cyno,String accs)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	void  	toHistory()throws Exception;
}
