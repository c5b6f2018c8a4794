/*
 * Background worker that serializes file accesses. Writes queue in a Vector of up to 1500 entries
 * and run in batches of up to 500 every 200 ms. Reads first wait for the queue to empty, then run
 * on the caller's thread. FA_LOCK keeps any two accesses from overlapping.
 */
package belvinor.bacnet.system;

import java.util.Vector;

public class FileThread extends Thread
{
	private static final int BUF_LIMIT = 1500;				// バッファ上限
	private static final long INTERVAL = 200L;				// 処理インターバル

	private Vector AccessBuffer = null;
	private Object FA_LOCK = new Object();

	public FileThread()
	{
		AccessBuffer = new Vector(BUF_LIMIT,50);
	}

	/**
	 * ファイル読み取りリクエストです。
	 * @param fa
	 */
	public void setAccess(FileAccess fa)
	{
		try
		{
			// Interrupting the worker cuts its 200 ms sleep short so the queue drains sooner; the
			// loop spins until it is empty.
			while (isAlive() && !AccessBuffer.isEmpty()){
				// バッファに書き込まれているリクエストをすべて処理。
				interrupt();
				Thread.yield();
			}
			synchronized (FA_LOCK){
				// リクエストを処理。
				fa.access();
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * ファイル書き込みリクエストです。<br>
	 * 書き込みリクエストをバッファに蓄積しています。
	 * バッファが最大値以上になると、書き込めるようになるまで待ちます。
	 * @param fa
	 */
	public void setAccessBuffer(FileAccess fa)
	{
		if (fa == null){
			return;
		}
		// Once the queue reaches 1500 entries the caller spins here, prodding the worker, until
		// room frees up.
		while (isAlive() && AccessBuffer.size() >= BUF_LIMIT){
			// バッファ最大値以上になっている場合、リクエストのバッファ書き込みが可能なる
			// まで処理をブロックします。
			interrupt();
			Thread.yield();
		}
		AccessBuffer.addElement(fa);
		System.out.print("+");
	}
	/**
	 * ファイル書き込みリクエストを処理します。
	 * 書き込みバッファにリクエストがあれば一定数(500個)ずつ処理を行います。
	 */
	private void getAccessBuffer(){
		FileAccess fa = null;
		do{
			try {
				// An interrupt ends the sleep early; the loop then rechecks whether work has
				// arrived.
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// 該当なし
		    }
		} while(AccessBuffer.isEmpty());

		System.out.print("[S]");
		int i = 0;
		for (i = 0; i < 500; i += 1){
			synchronized (AccessBuffer){
				if (AccessBuffer.isEmpty()){
					break;
				}
				// The request stays in the queue while it runs, so readers waiting on an empty
				// queue also wait for the request in progress.
				fa = (FileAccess)(FileAccess)AccessBuffer.firstElement();
			}
			try{
				synchronized (FA_LOCK){
					fa.access();
				}
			}
			finally{
				// Removed in finally so a request that throws is dropped rather than retried at
				// the head.
				AccessBuffer.removeElement(fa);
			}
		}
		System.out.println("[E:" + i + "]");
	}

	public int getAccessBufferSize()
	{
		return AccessBuffer.size();
	}

	public void run()
	{
		// Runs the loop only on this thread, so a direct call to run() returns immediately.
		if (Thread.currentThread() != this){
			return;
		}
		// 常時
		try{
			while (true)
			{
				try
				{
					getAccessBuffer();
				} catch (RuntimeException e){
					e.printStackTrace();
				}
			}
		} catch (Error e){
			e.printStackTrace();
		}
	}
}
