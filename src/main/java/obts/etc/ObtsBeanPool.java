/*
 * Keeps one process-wide pool of ObtsBean objects, each given a DataSource, with both read from a
 * Spring XML bean file on the classpath. A getInstance overload builds the pool on its first call,
 * and initialize fills a PriorityBlockingQueue with that many beans, which callers reach through
 * getQueue. The path lives in a static field, so getInstance() with no path works only after a
 * non-empty path was set; otherwise initialize throws. closeInstance drains the queue and clears
 * the singleton, so the next getInstance builds a fresh pool.
 */
package obts.etc;

import ccas.CLog;

import java.util.concurrent.PriorityBlockingQueue;

import javax.sql.DataSource;

import obts.core.ObtsBean;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class ObtsBeanPool {
	private static ObtsBeanPool instance = null;//instance
	public static String xmlfile = "";//xml file on the classpath

	public PriorityBlockingQueue pbQueue = null;//pool
	public XmlBeanFactory factory = null;//BeanFactory
	/**
	 * Used as the count by the constructors given none; initialize then stores the count it
	 * actually built.
	 */
	public int poolNumber = 6;//pool number
	
	private ObtsBeanPool() {  
		initialize(poolNumber);
    }  

	private ObtsBeanPool(String xmlfile) {
		this.xmlfile = xmlfile;
		initialize(poolNumber);
    }
	private ObtsBeanPool(int poolNumber) {
		initialize(poolNumber);
    }  
	private ObtsBeanPool(int poolNumber,String xmlfile) {
		this.xmlfile = xmlfile;
		initialize(poolNumber);
    }  

   
    public synchronized static ObtsBeanPool getInstance() {   
    	if (instance == null) {   
			instance = new ObtsBeanPool();   
    	}   
        return instance;   
    }   
    /**
     * A path passed here is used only when no pool exists yet; otherwise the existing instance is
     * returned and the path is ignored.
     */
    public synchronized static ObtsBeanPool getInstance(String xmlfile) {   
    	if (instance == null) {   
			instance = new ObtsBeanPool(xmlfile);   
    	}   
        return instance;   
    } 
    public synchronized static ObtsBeanPool getInstance(int poolNumber,String xmlfile) {   
    	if (instance == null) {   
			instance = new ObtsBeanPool(poolNumber,xmlfile);   
    	}   
        return instance;   
    } 

    public int getPoolNumber() {   
        return this.poolNumber;   
    } 
	public void setPoolNumber(int poolNumber) {   
        this.poolNumber = poolNumber;   
    } 

        
	/**
	 * Errors are logged and thrown, so getInstance keeps no pool without its beans and the next
	 * call builds it again.
	 */
	public void initialize(int poolNumber) {
		try {
			CLog.writeLog("ObtsBeanPool xmlfile="+xmlfile);
			if(xmlfile==null||xmlfile.length()==0) throw new Exception("no xmlfile");
			if(factory==null) factory = new XmlBeanFactory(new ClassPathResource(xmlfile));
			this.poolNumber = poolNumber;
			BeanCollator bcl = new BeanCollator();
			// Sets only the starting capacity of an unbounded queue; the +1 keeps it at least 1
			// when poolNumber is 0, since a capacity below 1 is rejected.
			pbQueue = new PriorityBlockingQueue(poolNumber+1, bcl);
			ObtsBean obtsBean;
			DataSource source;
			for(int i=0;i<poolNumber;i++)
			{
				// The names "obtsBean" and "dataSource" must exist in the XML file, or the build
				// fails.
				obtsBean=(ObtsBean)factory.getBean("obtsBean");
	      	  	source = (DataSource)factory.getBean("dataSource");
	      	  	obtsBean.setDataSource(source);
	      	  	pbQueue.put(obtsBean);
			}
			factory=null;
        }catch(Exception e){
        	CLog.writeLog("ObtsBeanPool Exception="+e.getMessage());
    		CLog.writeLog("ObtsBeanPool Exception="+e.toString());
    		throw new IllegalStateException(e);
        }
	}
	public PriorityBlockingQueue getQueue()
	{
		return pbQueue;
	}
	public static synchronized void closeInstance()
	{
		CLog.writeLog("close Instance");
		if(instance!=null) instance.close();
		instance = null;
	}
	public void close()
	{
		ObtsBean obtsBean=null;
		CLog.writeLog("ObtsBeanPool close");
	    try{
			for(int n=pbQueue.size();n>0;n--)
				obtsBean=(ObtsBean)pbQueue.take();
				obtsBean=null;
	    }catch(Exception e){
	    }finally{
	    	instance = null;
	    }
	}
}
