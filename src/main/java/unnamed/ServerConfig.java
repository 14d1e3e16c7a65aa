/*
 * Reads server settings from XML: the bundled asset channel/appconfig.xml and, when present,
 * ConfigForTest_Album.xml on external storage. init parses the asset first and the test file
 * second, so the test file's values override the asset's. Parsed values land in static fields, and
 * the account and album base URLs are also handed to AccountApi.ignore and ApiUrls.ignore.
 * loadAccountUrl and loadAlbumUrl read only the test file and fall back to built-in defaults when
 * it is missing, unreadable or lacks the entry.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.renvozo.library.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ServerConfig
{
	/**
	 * Used until a channel_id entry is parsed.
	 */
	public static String channelId = "setup";

	public static final String appConfigPath = "channel" + File.separator + "appconfig.xml";

	/**
	 * Set as soon as the test file exists, even if parsing it later fails.
	 */
	public static boolean testConfigFound = false;

	/**
	 * Replaced only by a push_time_distance entry that parses as an integer.
	 */
	public static int pushTimeDistance = 60;

	public static boolean debugEnabled = false;

	/** URL of the polled push / update manifest when the config file names one */
	public static String pushUrl;

	/** URL of the reverse geocoder when the config file names one (Geocode_url) */
	public static String geocodeUrl;

	/** URL of the push service (token, arrival reports) when the config file names one (PushServer_url) */
	public static String pushServerUrl;

	private static String accountBaseUrl;

	private static String albumBaseUrl;

	/**
	 * Guards init so the files are parsed at most once.
	 */
	public static boolean initialized = false;

	private static boolean flag = false;

	/**
	 * Fallbacks returned when the test file is missing or unreadable, or has no non-empty entry.
	 */
	private static String defaultAccountUrl = "https://id.api.service.example/v2";

	private static String defaultAlbumUrl = "https://api.photos.service.example/";

	public ServerConfig()
	{
	}

	/**
	 * Returns the text of the first element whose first attribute value is Account_base_url, and
	 * also stores it in accountBaseUrl. Only attribute index 0 is checked, so the key must be the
	 * element's first attribute. Empty text, a missing key or a parse error all yield the default.
	 */
	private static String parseAccountUrl(XmlPullParser parser)
	{
		try
		{
			// 1 is the end of the document, 2 a start tag
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next())
			{
				switch (eventType)
				{
					case 2:
						if (parser.getAttributeCount() > 0 && "Account_base_url".equals(parser.getAttributeValue(0)))
						{
							accountBaseUrl = parser.nextText();
							return !TextUtils.isEmpty(accountBaseUrl) ? accountBaseUrl : defaultAccountUrl;
						}
						break;
					default:
						break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when the document ends without the key, or after a logged parse error.
		return defaultAccountUrl;
	}

	/**
	 * The asset is parsed before the test file, so a key present in both ends with the test file's
	 * value. initialized is set even if either file failed to load.
	 */
	public static void init()
	{
		if (!initialized)
		{
			loadAssetConfig();
			loadTestConfig();
			initialized = true;
		}
	}

	/**
	 * Independent of init: each call reopens and reparses the test file.
	 */
	public static String loadAccountUrl()
	{
		// optional test configuration on external storage
		File file = new File(Environment.getExternalStorageDirectory() + "/ConfigForTest_Album.xml");
		if (!file.exists())
			return defaultAccountUrl;
		FileInputStream fileStream = null;
		BufferedInputStream bufferedStream = null;
		try
		{
			fileStream = new FileInputStream(file);
			bufferedStream = new BufferedInputStream(fileStream, 80960);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bufferedStream, "UTF-8");
			// Any failure while opening or parsing is logged and the default returned.
			return parseAccountUrl(parser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return defaultAccountUrl;
		}
		finally
		{
			// The raw stream is closed before the buffered one, and each close failure is only
			// logged.
			if (fileStream != null)
			{
				try
				{
					fileStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (bufferedStream != null)
			{
				try
				{
					bufferedStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The same scan as parseAccountUrl but for Album_base_url; the result is not stored in a
	 * field.
	 */
	private static String parseAlbumUrl(XmlPullParser parser)
	{
		String url;
		try
		{
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next())
			{
				switch (eventType)
				{
					case 2:
						if (parser.getAttributeCount() > 0 && "Album_base_url".equals(parser.getAttributeValue(0)))
						{
							url = parser.nextText();
							if (!TextUtils.isEmpty(url))
							{
								return url;
							}
							return defaultAlbumUrl;
						}
						break;
					default:
						break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		url = defaultAlbumUrl;
		return url;
	}

	/**
	 * Mirror of loadAccountUrl for the album base URL, with the same fallbacks.
	 */
	public static String loadAlbumUrl()
	{
		File file = new File(Environment.getExternalStorageDirectory() + "/ConfigForTest_Album.xml");
		if (!file.exists())
			return defaultAlbumUrl;
		FileInputStream fileStream = null;
		BufferedInputStream bufferedStream = null;
		try
		{
			fileStream = new FileInputStream(file);
			bufferedStream = new BufferedInputStream(fileStream, 80960);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bufferedStream, "UTF-8");
			return parseAlbumUrl(parser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return defaultAlbumUrl;
		}
		finally
		{
			if (fileStream != null)
			{
				try
				{
					fileStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (bufferedStream != null)
			{
				try
				{
					bufferedStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Walks every start tag and dispatches on its first attribute value, reading the element's
	 * text with nextText. Tags without attributes and unknown keys are ignored, and a later
	 * occurrence of a key overwrites an earlier one. An exception stops the scan but keeps the
	 * values parsed so far.
	 */
	private static void parseConfigFile(XmlPullParser parser)
	{
		try
		{
			for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next())
			{
				switch (eventType)
				{
					case 2:
						if (parser.getAttributeCount() > 0)
						{
							String name = parser.getAttributeValue(0);
							if ("channel_id".equals(name))
							{
								channelId = parser.nextText();
								// Each break leaves only the switch, so the loop goes on to the
								// next event.
								break;
							}
							// An empty Account_base_url still calls AccountApi.ignore, with the
							// default URL; an empty Album_base_url calls nothing.
							if ("Account_base_url".equals(name))
							{
								accountBaseUrl = parser.nextText();
								if (!TextUtils.isEmpty(accountBaseUrl))
								{
									AccountApi.ignore(accountBaseUrl);
									break;
								}
								AccountApi.ignore(defaultAccountUrl);
								break;
							}
							if ("Album_base_url".equals(name))
							{
								albumBaseUrl = parser.nextText();
								if (!TextUtils.isEmpty(albumBaseUrl))
								{
									ApiUrls.ignore(albumBaseUrl);
								}
								break;
							}
							if ("Push_url".equals(name))
							{
								pushUrl = parser.nextText();
								break;
							}
							if ("Geocode_url".equals(name))
							{
								geocodeUrl = parser.nextText();
								break;
							}
							if ("PushServer_url".equals(name))
							{
								pushServerUrl = parser.nextText();
								break;
							}
							if ("push_time_distance".equals(name))
							{
								// Non-numeric text makes Integer.valueOf throw
								// NumberFormatException, which is logged and leaves the previous
								// value.
								String value = parser.nextText();
								if (!TextUtils.isEmpty(value))
								{
									try
									{
										pushTimeDistance = Integer.valueOf(value);
									}
									catch (NumberFormatException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Parses the optional test file with the same rules as the asset; a missing file returns
	 * before testConfigFound is set.
	 */
	private static void loadTestConfig()
	{
		File file = new File(Environment.getExternalStorageDirectory() + "/ConfigForTest_Album.xml");
		if (!file.exists())
			return;
		testConfigFound = true;
		FileInputStream fileStream = null;
		BufferedInputStream bufferedStream = null;
		try
		{
			fileStream = new FileInputStream(file);
			bufferedStream = new BufferedInputStream(fileStream, 80960);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bufferedStream, "UTF-8");
			parseConfigFile(parser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fileStream != null)
			{
				try
				{
					fileStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (bufferedStream != null)
			{
				try
				{
					bufferedStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses channel/appconfig.xml from the application's assets; if it is missing or unreadable,
	 * the error is logged and the defaults stay.
	 */
	private static void loadAssetConfig()
	{
		InputStream assetStream = null;
		BufferedInputStream bufferedStream = null;
		try
		{
			assetStream = BaseApplication.getAppInstance().getAssets().open(appConfigPath);
			bufferedStream = new BufferedInputStream(assetStream, 80960);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bufferedStream, "UTF-8");
			parseConfigFile(parser);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (assetStream != null)
			{
				try
				{
					assetStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (bufferedStream != null)
			{
				try
				{
					bufferedStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
