package obts.tbl;

import java.util.Collection;

/**
 * 本接口提供P003表相关BEAN的操作。 
 * 包括：　　唯一性查找：主键
 * 　　条件查找
 * 　　insert
 * 　　update
 * 　　唯一性删除
 *
 */
public interface P003Bean {

	//P003 BEAN initializes
	void init() throws Exception;

	//getP003 primary key
	void getP003() throws Exception;
	void getP003(String acit) throws Exception;

	//following is list all BEAN , condition select
	Collection selectP003() throws Exception;
	Collection selectP003(String where) throws Exception;

	//insert BEAN
	void insertP003() throws Exception;

	//update all BEAN
	void updateP003() throws Exception;

	//update only
	void updateP003(String acit) throws Exception;

	//delete only
	void deleteP003() throws Exception;
	void deleteP003(String acit) throws Exception;
	
	String getCunm (String acit) throws Exception;
	String getOtcd (String acit) throws Exception;
}//P003Bean END
