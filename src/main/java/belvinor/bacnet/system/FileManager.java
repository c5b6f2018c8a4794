/*
 * Starts the data objects recorded for the current XML path and runs file requests through one
 * FileThread. resume must run first, because it starts the worker thread that drains queued
 * writes. getRequest runs an access on the caller's thread after the queue empties, and setRequest
 * only queues it.
 */
package belvinor.bacnet.system;

import java.util.Enumeration;

import belvinor.bacnet.communication.XmlDeliverer;

public class FileManager
{
	public XmlDeliverer  Manager = null;
	/**
	 * Single worker thread owned by this manager; every request passes through it.
	 */
	private FileThread FileKick = new FileThread();

	private FileManager(){}

	public FileManager( XmlDeliverer manager )
	{
		this();
		Manager = manager;
	}

	public void mainControl()
	{
	}

	public boolean resume()
	{
		boolean starting_ok = true;

		belvinor.bacnet.database.InstanceRecord staticInstanceElement;

		// Static entries are resumed first, then the list itself, then ordinary entries; only
		// records whose XmlPath matches XmlDeliverer.XMLPATH are touched.
		for( Enumeration e = Manager.ListInstanceList.StaticInstanceElements(); e.hasMoreElements(); )
		{
			try
			{
				staticInstanceElement = (belvinor.bacnet.database.InstanceRecord)e.nextElement();
				if( staticInstanceElement.XmlPath.equals( XmlDeliverer.XMLPATH ) )
				{
					if( !staticInstanceElement.ins.resume() ){ starting_ok = false; }
				}
			}
			catch( RuntimeException e2 )
			{
				// One failing record marks the whole start as failed but does not stop the
				// remaining records from resuming.
				starting_ok = false;
				e2.printStackTrace();
			}
		}

		try
		{
				if( Manager.ListInstanceList.XmlPath.equals( XmlDeliverer.XMLPATH ) )
				{
				if( !Manager.ListInstanceList.resume() ){ starting_ok = false; }
				}
		}
		catch( RuntimeException e2 )
		{
			starting_ok = false;
			e2.printStackTrace();
		}

	belvinor.bacnet.database.InstanceRecord instance;

		for( Enumeration e = Manager.ListInstanceList.InstanceElements(); e.hasMoreElements(); )
		{
			try
			{
				instance = (belvinor.bacnet.database.InstanceRecord)e.nextElement();
				if( instance.XmlPath.equals( XmlDeliverer.XMLPATH ) )
				{
					if( !instance.ins.resume() ){ starting_ok = false; }
					}
			}
			catch( RuntimeException e2 )
			{
				starting_ok = false;
				e2.printStackTrace();
			}
		}

			try {
				// A thread can be started only once, so a second resume call throws
				// IllegalThreadStateException, which is printed here without changing the result.
				FileKick.start();
			} catch (RuntimeException e) {

				e.printStackTrace();
			}

		return starting_ok;
	}

	public void gcRequest()
	{
	}

	public void getRequest(FileAccess access)
	{
		// Blocks until queued writes are drained, then performs the access synchronously.
		FileKick.setAccess(access);
	}

	public void setRequest(FileAccess access)
	{
		FileKick.setAccessBuffer(access);
	}
}
