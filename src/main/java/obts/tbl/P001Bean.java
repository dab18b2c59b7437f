package obts.tbl;

import java.util.Collection;

/**
 * 本接口提供P001表相关BEAN的操作。 
 * 包括：　　唯一性查找：主键
 * 　　条件查找
 * 　　insert
 * 　　update
 * 　　唯一性删除
 *
 */
public interface P001Bean {

	//P001 BEAN initializes
	void init() throws Exception;

	//getP001 primary key
	void getP001(String cyno, String ocdf) throws Exception;

	//following is list all BEAN , condition select
	Collection selectP001() throws Exception;
	Collection selectP001(String where) throws Exception;

	//insert BEAN
	void insertP001() throws Exception;

	//update all BEAN
	void updateP001() throws Exception;

	//update only
	void updateP001(String cyno, String ocdf) throws Exception;

	//delete only
	void deleteP001() throws Exception;
	void deleteP001(String cyno, String ocdf) throws Exception;

	//get cunm for given cyno, ocdf
	String getCunm(String cyno, String ocdf) throws Exception;

	//check base on BEAN.cyno BEAN.ocdf
	void checkP001() throws Exception;

	//check base on cyno,ocdf
	void checkP001(String cyno, String ocdf) throws Exception;

}//P001Bean END
