/*
 * Downloads one URL into a local file by splitting it into byte ranges. Each range is fetched by
 * its own HttpDownloadThread, which writes through writeSegment into a per-segment part file.
 * start probes the length and range support, reuses part files when the saved progress file
 * matches, and launches the workers. writeSegment keeps totals, posts throttled progress on a
 * single-thread executor, and finalizes once every byte has arrived. fail and stop share stopAll.
 */
package com.bravanex.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 多线程分段HTTP下载器
 *
 */
public final class MultiThreadDownloader {

	/**
	 * One worker per segment, indexed like segments and partStreams, and filled in by start.
	 */
	private volatile HttpDownloadThread[] workers;

	/**
	 * Output for each part file, opened in start and closed by stopAll or on completion.
	 */
	private volatile FileOutputStream[] partStreams;

	/** 异步下载线程池 */
	private volatile ExecutorService executor;

	/** 分段数目 */
	public volatile int segmentCount = 5;

	/** 下载文件总长度 */
	private volatile long contentLength = 0;

	/** 下载文件总进度 */
	private volatile long downloaded = 0;

	/** 下载文件记录进度 */
	private volatile long lastReported = 0;

	/** 速度计算时间 */
	private volatile long lastTime = 0;

	/** 标示下载文件路径 */
	private volatile String filePath;

	// 多线程分段下载文件支持
	volatile boolean rangeSupported = true;

	/** 标示是否正在下载 */
	private volatile boolean started = false;

	/** 标示停止下载状态 */
	private volatile boolean stopped = false;

	/** 下载地址 */
	volatile String url;

	/** 各段断点 */
	final ConcurrentHashMap segments = new ConcurrentHashMap();

	/** 下载异常 */
	volatile IOException error = null;

	/** 下载进度监听器 */
	final ProgressListener listener;

	/**
	 * 设置分段下载进度
	 */
	private long setSegmentPosition(int index, long position) {
		// Replaces the current-offset entry in the segment's map and returns the old offset. The
		// key is the same decoded string that getSegmentPosition and start use.
		return (Long) ((Map) this.segments.get(index)).put(decode(67, 65, key & 0xE), position);
	}

	/**
	 * 输入输出流写入操作
	 */
	private static long copyStream(FileInputStream input, FileOutputStream output, byte[] buffer) throws IOException {
		// Copies until end of input and returns the byte count. Neither stream is closed here.
		long total = 0;
		while (true) {
			int read = input.read(buffer);
			if (-1 == read) {
				break;
			}
			output.write(buffer, 0, read);
			total += read;
		}
		return total;
	}

	/*
	 * 初始化下载器
	 */
	public MultiThreadDownloader(String url, String filePath, ProgressListener progressListener) {
		// Only stores its arguments; no network or file work happens until start.
		this.url = url;
		this.filePath = filePath;
		this.listener = progressListener;
	}

	/**
	 * 比较本地下载文件与网络文件大小
	 */
	public static boolean matchesRemote(String url, String filePath) {
		// Sends a GET only to read Content-Length, then shuts the client down. It returns true
		// only if the local file exists with exactly that length.
		try {
			long contentLength;

			// 检测服务器端文件可用,并获取文件总大小
			{
				HttpClient client = new DefaultHttpClient();
				HttpGet headRequest = new HttpGet(url);
				try {
					HttpResponse response = client.execute(headRequest);
					contentLength = response.getEntity().getContentLength();
					int statusCode = response.getStatusLine().getStatusCode();
					// Any status of 400 or above counts as unavailable and throws IOException.
					if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
						throw new IOException(decode(-29404, 102, 4));
					}
				} finally {
					try {
						// Shutting down the connection manager releases the connection even though
						// the body was never read.
						client.getConnectionManager().shutdown();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// getContentLength gives -1 when the length is unknown. Any non-positive length makes
			// a size comparison or split impossible, so it throws.
			if (contentLength <= 0) {
				throw new IOException(url + decode(0, 120, key & 0x56));
			}
			File localFile = FileStore.getFile(filePath);
			return localFile.exists() && localFile.length() == contentLength;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * 同步停止下载
	 */
	private synchronized void stopAll() {

		// 停止下载线程下载工作
		for (HttpDownloadThread worker : workers) {
			// Each worker is flagged cancelled, its client is shut down so a blocking read can
			// end, and then it is interrupted. Errors are printed per worker, so the loop still
			// reaches the rest.
			try {
				worker.cancelled = true;
				if (worker.client != null) {
					HttpClient client = worker.client;
					try {
						client.getConnectionManager().shutdown();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				worker.buffer = null;
				try {
					worker.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 关闭下载文件流
		for (FileOutputStream stream : partStreams) {
			// A close error is printed and the loop moves on to the next stream.
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 停止异步线程
		try {
			// shutdown still lets queued progress notifications run, but accepts no new ones.
			this.executor.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取分段下载进度
	 */
	final long getSegmentPosition(int index) {
		// Unboxes the segment's current offset. start must already have built the map for this
		// index.
		return ((Long) ((Map) this.segments.get(index)).get(decode(67, 65, key & 0xE))).longValue();
	}

	/**
	 * 写入分段下载文件
	 */
	final void writeSegment(int index, byte[] data) throws IOException {
		// The segment's own map is the lock. Different segments don't block each other, while each
		// segment's write, flush and offset update stay together.
		synchronized (this.segments.get(index)) {
			this.partStreams[index].write(data);
			this.partStreams[index].flush();
			this.setSegmentPosition(index, this.getSegmentPosition(index) + data.length);
		}
		// Totals and timing are guarded by the instance monitor, which isComplete and fail share.
		synchronized (this) {
			this.downloaded = this.downloaded + data.length;
			// Reports when more than 1% of the total has arrived since the last report, or on
			// completion. For 1,000,000 bytes the threshold is 10,000, so 9,000 unreported bytes
			// plus a 2048-byte write (11,048) trigger a report.
			if (this.downloaded - this.lastReported > this.contentLength / 100 || this.isComplete()) {

				long elapsed = System.currentTimeMillis() - this.lastTime;
				long speed;
				if (elapsed > 0) {
					// Bytes per millisecond since the last report: 20,000 bytes over 40 ms gives
					// 500. When no time has passed, 9999 is used instead of dividing by zero.
					speed = (this.downloaded - this.lastReported) / elapsed;
				} else {
					speed = 9999;
				}
				// Adding elapsed brings lastTime up to the current time.
				this.lastTime = this.lastTime + elapsed;
				this.lastReported = this.downloaded;
				if (this.listener != null) {
					// The listener runs on the executor thread, so this worker doesn't wait on it.
					this.executor.execute(new ProgressNotifier(this, this.contentLength, this.lastReported, (int) speed));
				}
			}
			// Finalization needs both completion and the existence of the file with the suffix
			// whose writability start checks. isComplete rethrows any recorded error.
			if (this.isComplete() && FileStore.exists(filePath + decode(key >>> 2, (key >>> 2) + 2, 6))) {
				// All part streams are closed before their files are read back or renamed.
				for (FileOutputStream stream : partStreams) {
					try {
						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Part files are joined in index order, which matches their ascending byte ranges.
				if (segmentCount > 1) {
					// 合并分段文件
					FileOutputStream output = new FileOutputStream(FileStore.getFile(filePath));
					byte[] buffer = new byte[0x1000];
					for (int i = 0; i < segmentCount; i++) {
						File partFile = FileStore.getFile(filePath + decode(key >>> 2, -1, 5) + i);
						FileInputStream input = new FileInputStream(partFile);
						copyStream(input, output, buffer);
						try {
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					try {
						output.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// With one segment, the file is renamed instead of copied.
					FileStore.getFile(filePath + decode(key >>> 2, (key >>> 2) + 2, 6))
							.renameTo(FileStore.getFile(filePath));
				}

				// Part files and the progress file are deleted, so a later start begins from
				// scratch.
				for (int i = 0; i < segmentCount; i++) {
					// 删除临时文件
					FileStore.delete(filePath + decode(key >>> 2, -1, 5) + i);
					// 删除断点文件
					FileStore.delete(filePath + decode(key >>> 2, 98, 4));
				}

				try {
					// Queued notifications still run after this shutdown.
					this.executor.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return;
		}
	}

	/**
	 * 记录下载异常
	 */
	final synchronized void fail(IOException exception) {
		// Only the first error is kept, so the listener is notified and stopAll runs just once.
		// That notification carries zeros for total, transferred and speed.
		if (exception != null && this.error == null) {
			this.error = exception;
			if (this.listener != null) {
				this.executor.execute(new ProgressNotifier(this, 0, 0, 0));
			}
			this.stopAll();
		}
	}

	/*
	 * 检测是否已停止下载
	 */
	final synchronized boolean isStopped() {
		return this.stopped;
	}

	/*
	 * 检测是否已开始下载
	 */
	public final synchronized boolean isStarted() {
		return this.started;
	}

	/*
	 * 检测下载进度
	 */
	public final synchronized boolean isComplete() throws IOException {
		// A recorded error is rethrown, so callers polling for completion see the failure.
		if (this.error != null) {
			throw this.error;
		}
		// A zero length means start has not set the total yet, which counts as incomplete.
		return this.contentLength != 0
				&& this.contentLength == this.downloaded;
	}

	/*
	 * 开始分段下载
	 */
	public final synchronized void start() {
		// Any failure clears started in the catch below and is rethrown unchanged.
		try {
			// Does nothing while started. stop() clears started so the download can be resumed, and
			// a start that fails clears it so it can be tried again.
			if (!this.started) {
				// started is set first, so repeated or concurrent calls return at once.
				this.started = true;
				this.stopped = false;

				long length;

				// 检测服务器端文件可用,并获取文件总大小
				{
					HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet(this.url);
					try {
						HttpResponse response = client.execute(request);
						length = response.getEntity().getContentLength();
						int statusCode = response.getStatusLine().getStatusCode();
						// The same probe as matchesRemote: a status of 400 or above, or a
						// non-positive length, aborts the start.
						if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
							throw new IOException(decode(-29404, 102, 4));
						}
					} finally {
						try {
							client.getConnectionManager().shutdown();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				if (length <= 0) {
					throw new IOException(this.url + decode(0, 120, key & 0x56));
				}

				// 初始化下载线程池
				this.executor = Executors.newSingleThreadExecutor();

				// 检查本地下载文件是否完整
				this.contentLength = length;
				File localFile = FileStore.getFile(filePath);
				// A local file that already has the remote length is treated as done. One
				// full-progress notification is sent and no workers start, while started stays
				// true.
				if (localFile.exists() && localFile.length() == length) {
					this.downloaded = this.contentLength;
					if (this.listener != null) {
						this.executor.execute(new ProgressNotifier(this, this.contentLength, this.downloaded, 9999));
					}
					return;
				}

				// 临时文件存在但不可写时不下载
				File tempFile = FileStore.getFile(filePath + decode(key >>> 2, (key >>> 2) + 2, 6));
				// An existing read-only temporary file ends start with no download and no
				// notification.
				if (tempFile.exists() && !tempFile.canWrite()) {
					return;
				}

				// 检测下载文件分段支持情况
				if (this.rangeSupported) {
					HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet(this.url);
					// Probes with a ranged GET. Only a 206 reply keeps segmented mode; any other
					// status or an exception falls back to a single segment.
					request.addHeader(decode(key & 0xF6, 22, 4), decode(66, key - 2, (key - 2) & 0xE));
					try {
						HttpResponse response = client.execute(request);
						int statusCode = response.getStatusLine().getStatusCode();
						if (statusCode != HttpURLConnection.HTTP_PARTIAL) {
							this.rangeSupported = false;
							this.segmentCount = 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
						this.rangeSupported = false;
						this.segmentCount = 1;
					} finally {
						try {
							client.getConnectionManager().shutdown();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// 打印分段下载提示信息
				if (this.rangeSupported) {
					System.out.println(decode(25871, 75, 23) + this.segmentCount);
				} else {
					int mask = key & 0x5E;
					System.out.println(decode(19949, mask, mask - 5));
				}

				// The arrays are sized after the fallback, so they match the final segmentCount.
				this.workers = new HttpDownloadThread[this.segmentCount];
				this.partStreams = new FileOutputStream[this.segmentCount];

				// Without range support nothing can be resumed, so the parts and the target file
				// are deleted.
				if (!this.rangeSupported) {
					// 删除分段文件
					for (int index = 0; index < this.segmentCount; index++) {
						FileStore.delete(this.filePath + decode(key >>> 2, -1, 5) + index);
					}

					// 删除下载文件
					FileStore.delete(this.filePath);
				} else {
					// 读取进度文件
					String progressText = FileStore.readText(this.filePath + decode(key >>> 2, 98, 4));
					String[] parts;
					// The progress file holds segmentCount and contentLength joined by a
					// separator. Parts are kept only if both match, since other values would give
					// different byte ranges; a file saved for 5 segments of 1,000,000 bytes is
					// reused only when both values are still 5 and 1,000,000.
					if (progressText != null && (parts = progressText.split(decode(encodedChars[109] - 1, key & 0x5E, 0))).length >= 2
							&& parts[0] != null && parts[0].equals(String.valueOf(this.segmentCount)) && parts[1] != null
							&& parts[1].equals(String.valueOf(this.contentLength))) {
						// 进度文件与当前分段一致, 保留已下载内容
					} else {
						// 删除分段文件
						for (int index = 0; index < this.segmentCount; index++) {
							FileStore.delete(this.filePath + decode(key >>> 2, -1, 5) + index);
						}

						// 删除下载文件
						FileStore.delete(this.filePath);
					}
				}

				// 写入进度文件
				FileStore.writeText(filePath + decode(key >>> 2, 98, 4),
						segmentCount + decode(encodedChars[109] - 1, key & 0x5E, 0) + contentLength);

				// 计算分段长度
				long segmentLength = this.contentLength / this.segmentCount;

				// Clearing drops maps from an earlier start, whose segment count may have
				// differed.
				this.segments.clear();

				// 初始化分段信息
				for (int index = 0; index < this.segmentCount; index++) {
					// The total is split evenly and the last segment takes the remainder.
					// 1,000,003 bytes in 5 segments gives 200,000 each, with the last range
					// running from 800,000 to 1,000,002.
					long segmentStart = segmentLength * index;
					long segmentEnd = segmentStart + segmentLength - 1;
					if (index == this.segmentCount - 1) {
						segmentEnd = segmentEnd + this.contentLength % this.segmentCount;
					}
					// Each map holds the segment's start, end and current offset. The offset
					// begins at start and grows as bytes are written.
					HashMap segment = new HashMap();
					segment.put(decode(83, 4, 12), Long.valueOf(segmentStart));
					segment.put(decode(69, 47, 10), Long.valueOf(segmentEnd));
					segment.put(decode(67, 65, key & 0xE), Long.valueOf(segmentStart));
					this.segments.put(index, segment);
				}

				// downloaded is rebuilt from the part files on disk.
				this.downloaded = 0;
				for (int index = 0; index < this.segmentCount; index++) {
					// (1)优先尝试读取分段文件
					File partFile = FileStore.getFile(filePath + decode(key >>> 2, -1, 5) + index);
					// A non-empty part is resumed by appending, and its length advances the
					// offset. A 50,000-byte part 2 with 200,000-byte segments resumes at 450,000.
					if (partFile.exists() && partFile.length() != 0) {
						this.downloaded += partFile.length();
						this.setSegmentPosition(index, this.getSegmentPosition(index) + partFile.length());
						this.partStreams[index] = new FileOutputStream(partFile, true);
					} else {
						// A missing or empty part is recreated by truncating.
						partFile.delete();
						this.partStreams[index] = new FileOutputStream(partFile, false);
					}
				}

				// Resetting lastReported and lastTime makes the first speed figure count only
				// newly fetched bytes.
				this.lastReported = this.downloaded;
				this.lastTime = System.currentTimeMillis();

				if (this.listener != null) {
					// This first notification reports the bytes already on disk.
					this.executor.execute(new ProgressNotifier(this, this.contentLength, this.lastReported, 999));
				}

				// (2)启动下载线程
				for (int index = 0; index < this.segmentCount; index++) {
					// Workers start last, after every stream and segment map exists, since they
					// reach both by index.
					HttpDownloadThread worker = new HttpDownloadThread(this, index);
					worker.setName(decode(68, 106, key >>> 2) + index);
					this.workers[index] = worker;
					worker.start();
				}

			}
		} catch (Throwable t) {
			this.started = false;
			throw rethrow(t);
		}
	}

	/**
	 * 停下载
	 */
	public final synchronized void stop() {
		// Acts only on a running download that has not been stopped. Clearing started lets a later
		// start resume from the part files and the progress file.
		if (!this.stopped && this.started) {
			this.stopped = true;
			this.started = false;
			stopAll();
		}
	}

	private static final short[] encodedChars = { 80, 44, 94, -123, -3320, -3405, -3382, -3387, -3407, -3389, -3409,
			-3373, -3388, -3426, -3359, -3386, -3400, -3379, -3401, -3384, -3391, -3320, -3405, -3382, -3387, -3407,
			-3437, -3375, -3377, -3397, -3392, 2532, -3948, -28653, -3375, -3377, -3397, -3392, -3735, 16835, 9650,
			-16060, 6251, -10572, 6247, -4594, -8604, -562, 246, -15627, 2780, -8770, -3381, -3400, -3410, -3359,
			-3386, -3400, -3379, -3401, -3384, -3391, -3367, -3395, -3405, -3376, -3444, -3403, -3393, -3386, -3372,
			-3393, -3424, -3359, -3386, -3400, -3379, -3401, -3384, -3391, -3948, -28653, -3375, -3377, -3397, -3392,
			-3735, 17205, 6251, -10572, 6247, -4594, -8604, -562, 246, -15627, 2780, -8770, -24680, 29301, -4594,
			-8665, -29300, -3331, -3385, -3398, -3381, -11250, -11713, 13, -4462, -3379, -3382, -3399, -3392, -3387,
			-3404, -3387, -3406, -3370, -3380, -3403, -3394, -3387, -3445, -3323, -3378, -3391, -3384, -3405, -3381,
			-3384, -3430, -3365, -3381, -3397, -3377, -3402, -3462, -3362, -3389, -3419, -3374 };

	/**
	 * This value is mixed into many decode arguments above, so changing it changes the strings
	 * they produce.
	 */
	private static int key = 0x3B;

	/**
	 * Throws the given Throwable unchanged, checked or not, through an unchecked cast.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * 从编码表中还原字符串
	 */
	static String decode(int seed, int offset, int lastIndex) {
		// Builds each char as the previous char plus the next table entry plus 3390, starting from
		// seed + 32. offset picks the table start and lastIndex sets the length.
		int value = seed + 32;
		int length = lastIndex + 1;
		short[] table = encodedChars;
		int position = offset + 4;
		char[] chars = new char[length];
		int last = length - 1;
		int i = 0;
		if (table == null) {
			value = last + value + 3390;
		}
		while (true) {
			chars[i] = (char) value;
			if (i == last) {
				return new String(chars);
			}
			position++;
			i++;
			value = table[position] + value + 3390;
		}
	}
}
