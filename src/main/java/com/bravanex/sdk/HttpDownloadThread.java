/*
 * Downloads one segment of a MultiThreadDownloader job over HTTP, with up to three attempts. Each
 * attempt re-reads the segment's start from getSegmentPosition and its end from the segment map.
 * It sends a Range header when the job reports range support and passes every chunk read to
 * writeSegment. Reading stops on cancellation, interruption or a job error. A third failed attempt
 * is reported through job.fail, unless the job is stopped.
 */
package com.bravanex.sdk;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpDownloadThread extends Thread
{
	private final int partIndex;
	private final MultiThreadDownloader job;
	/**
	 * Reused for every read; each chunk is copied into its own array before writeSegment, so the
	 * job never receives this buffer.
	 */
	byte[] buffer;
	/**
	 * Checked before each attempt, before each read and again before each write.
	 */
	boolean cancelled;
	DefaultHttpClient client;
	private volatile String url;

	public HttpDownloadThread(MultiThreadDownloader job, int partIndex)
	{
		this.buffer = new byte[1024];
		this.cancelled = false;
		this.client = null;
		this.job = job;
		this.partIndex = partIndex;
		this.url = job.url;
	}

	@Override
	public final void run()
	{
		// k runs 0 to 2. An attempt that throws moves to the next k; any other outcome returns
		// after the finally block.
		for (int k = 0; (k < 3) && (!this.cancelled) && (!isInterrupted()); k++)
		{
			long startPosition = this.job.getSegmentPosition(this.partIndex);

			long endPosition = (Long) ((Map) this.job.segments.get(this.partIndex)).get(MultiThreadDownloader.decode(69, 47, 10));
			try
			{
				this.client = new DefaultHttpClient();

				HttpGet get = new HttpGet(this.url);

				boolean supported = this.job.rangeSupported;
				if (supported)
				{
					int nameKey = base >>> 2;
					String headerName = decodeString(nameKey, nameKey + 1, base - 3);

					int valueKey = base >>> 1;
					int valueLength = valueKey - 5;
					// The header value holds the start and end positions. HTTP range ends are
					// inclusive, matching the loop's startPosition <= endPosition: start 0 and end
					// 999 cover 1000 bytes.
					String headerValue = new StringBuilder(decodeString(valueKey, valueLength, valueLength - 4)).append(startPosition).append(decodeString(0, 9, 53)).append(endPosition).toString();

					get.addHeader(headerName, headerValue);
				}
				HttpResponse response = this.client.execute(get);

				HttpEntity entity = response.getEntity();

				InputStream httpStream = entity.getContent();
				// Without a Range header the body starts at byte 0, the only segment's start, so the
				// bytes an earlier attempt wrote are skipped.
				if (!supported)
				{
					for (long left = startPosition; left > 0; )
					{
						long skipped = httpStream.skip(left);
						if (skipped <= 0)
							throw new EOFException();
						left -= skipped;
					}
				}
				while ((startPosition <= endPosition) && (!this.cancelled) && (!isInterrupted()) && (this.job.error == null))
				{
					int readLen = httpStream.read(this.buffer, 0, 1024);
					// An end of stream before the segment's last byte fails this attempt, so the next
					// one resumes from the position reached.
					if (readLen == -1)
						throw new EOFException();
					byte[] sectionData = new byte[readLen];
					System.arraycopy(this.buffer, 0, sectionData, 0, readLen);
					if (this.cancelled)
						break;
					this.job.writeSegment(this.partIndex, sectionData);

					startPosition += readLen;
				}
			}
			catch (Exception e)
			{
				// Failures after the job stops are silent. Attempts 0 and 1 print a message and
				// retry, and attempt 2 also hands the job an IOException carrying the original
				// message.
				if (!this.job.isStopped())
				{
					int suffixKey = base >>> 2;
					int suffixLength = suffixKey + 5;
					System.out.println(new StringBuilder(decodeString(0, 0, 25)).append(k).append(decodeString(suffixKey, suffixLength, suffixLength | 0x30)).toString());
					if (k == 2)
					{
						e.printStackTrace();
						this.job.fail(new IOException(e.getMessage()));
					}
				}
				// retry with the next attempt
				continue;
			}
			finally
			{
				// The client is shut down after every attempt, and the next attempt creates a new
				// DefaultHttpClient.
				if (this.client != null)
					try
					{
						this.client.getConnectionManager().shutdown();
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
			}
			// An attempt that ends without an exception finishes the thread without retrying.
			return;
		}
	}

	private static int base = 19;
	private static final short[] encodedChars = new short[] {
		 68, -61, -17, 93, 1150, 1122, 1112, 1141, 1073, 1142, 1140, 1120, 1125, 1133, 
		 -26319, -1219, 30596, -30907, -10971, 17292, -401, 30906 };

	/**
	 * Builds 10 - lengthKey chars. The first char is 98 - valueKey, and each next char adds
	 * table[index] - 1127, reading entries from 13 - indexKey onward.
	 */
	private static String decodeString(int indexKey, int lengthKey, int valueKey)
	{
		int length = 10 - lengthKey;
		int index = 13 - indexKey;
		short[] table = encodedChars;
		int value = 98 - valueKey;
		char[] chars = new char[length];
		int last = length - 1;
		int pos;
		if (table == null)
		{
			pos = 0;
			value = last + index - 1127;
			index++;
		}
		else
		{
			pos = 0;
		}
		while (true)
		{
			chars[pos] = (char) value;
			if (pos == last)
			{
				return new String(chars);
			}
			pos++;
			value = table[index] + value - 1127;
			index++;
		}
	}
}
