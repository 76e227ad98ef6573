/*
 * Builds an SMS charge order from key:value lines in the bundled /dcn.bin resource. createOrder
 * validates the ids and amount, then buildSmsCodeInfo picks one of two code sets, decodes its
 * destination and format, and fills the ids in around the format's '|'. When that destination is
 * marked free, buildFreeCodeInfo adds a second destination and code. Each builder rereads the
 * resource on every call.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class PaymentCode {

	/**
	 * Returns {destination, code}, built as the format's part before the first '|', then the ids,
	 * then the part after '|', then '-' and the amount. A ';' list takes the same clock-based
	 * index from formats and destinations. Any failure, such as a missing key or no '|', becomes
	 * an IllegalArgumentException.
	 */
	private static String[] buildFreeCodeInfo(String vendorId, String gameId,
			String actionCode, String typeCode, String amount) {
		try {
			String configContent = readConfigFile();
			String codeFormat = findConfigValue(configContent, "DJFreeCode");
			codeFormat = decodeConfig(codeFormat);
			String creator = findConfigValue(configContent, "DJFreeDest");
			creator = decodeConfig(creator);
			if (codeFormat.indexOf(';') > 0) {
				String[] codeFormats = splitString(codeFormat, ";");
				String[] creators = splitString(creator, ";");
				int random = (int) (System.currentTimeMillis() % codeFormats.length);
				codeFormat = codeFormats[random];
				creator = creators[random];
			}
			int divPoint = codeFormat.indexOf('|');
			StringBuffer codeBuffer = new StringBuffer();
			codeBuffer.append(codeFormat.substring(0, divPoint)).append(vendorId)
					.append(gameId).append(actionCode).append(typeCode)
					.append(codeFormat.substring(divPoint + 1)).append('-')
					.append(amount);
			String code = codeBuffer.toString();

			return new String[] { creator, code };
		} catch (Exception e) {
			throw new IllegalArgumentException("未找到免费代码！");

		}
	}

	/**
	 * Returns {destination, code, set number "1" or "2", description, free flag}, and createOrder
	 * divides the amount by the set number. A destination starting with X in either case marks a
	 * free code: the X is dropped and the code is only the format's prefix.
	 */
	private static String[] buildSmsCodeInfo(String vendorId, String gameId,
			String actionCode, String typeCode) {
		try {
			String configContent = readConfigFile();
			String codeFormat1 = findConfigValue(configContent, "DJSMSCode1");
			String codeFormat2 = findConfigValue(configContent, "DJSMSCode2");
			if ((codeFormat1 == null || codeFormat1.length() == 0)
					&& (codeFormat2 == null || codeFormat2.length() == 0)) {
				throw new IllegalArgumentException("必须提供至少一个收费代码！");
			}

			boolean useChannelCode;
			String prize;
			// Set 2 is used when it is present and the clock's last millisecond digit is 0–6,
			// about seven times in ten, or whenever set 1 is missing.
			if ((codeFormat2 != null && codeFormat2.length() > 0 && (System
					.currentTimeMillis() % 10) < 7)
					|| (codeFormat1 == null || codeFormat1.length() == 0)) {
				useChannelCode = "1".equals(findConfigValue(configContent,
						"DJSMSShortCode2"));
				codeFormat2 = decodeConfig(codeFormat2);
				String codeCreator2 = findConfigValue(configContent,
						"DJSMSDest2");
				codeCreator2 = decodeConfig(codeCreator2);
				prize = findConfigValue(configContent, "DJSMSDesc2");
				// A value counts as a list only when its first ';' is past position 0. Format,
				// destination, description and short-code flag are all taken at the same index.
				if (codeFormat2.indexOf(';') > 0) {
					String[] codeFormats2 = splitString(codeFormat2, ";");
					String[] creators2 = splitString(codeCreator2, ";");
					String[] prizes = splitString(prize, ";");
					int random = (int) (System.currentTimeMillis() % codeFormats2.length);
					String sShortCodes = findConfigValue(configContent,
							"DJSMSShortCode2");
					if (sShortCodes != null && sShortCodes.length() > 0) {
						String[] shortCodes = splitString(sShortCodes, ";");
						useChannelCode = "1".equals(shortCodes[random]);
					}

					codeFormat2 = codeFormats2[random];
					codeCreator2 = creators2[random];
					prize = prizes[random];
				}

				int divPoint = codeFormat2.indexOf('|');
				boolean useFreeCode = codeCreator2.toUpperCase().startsWith("X");
				String code;
				if (useFreeCode) {
					code = codeFormat2.substring(0, divPoint);
				} else if (useChannelCode) {
					StringBuffer dataBuffer = new StringBuffer();
					dataBuffer.append(codeFormat2.substring(0, divPoint));
					dataBuffer.append(encodeChannelCode(vendorId, gameId,
							codeFormat2.substring(divPoint + 1)));
					code = dataBuffer.toString();
				} else {
					code = codeFormat2.substring(0, divPoint) + vendorId + gameId
							+ actionCode + typeCode
							+ codeFormat2.substring(divPoint + 1);
				}

				return new String[] {
						(useFreeCode ? codeCreator2.substring(1) : codeCreator2),
						code, "2", prize, (useFreeCode ? "true" : "false") };
			} else {
				useChannelCode = "1".equals(findConfigValue(configContent,
						"DJSMSShortCode1"));
				codeFormat1 = decodeConfig(codeFormat1);
				String codeCreator1 = findConfigValue(configContent, "DJSMSDest1");
				codeCreator1 = decodeConfig(codeCreator1);
				prize = findConfigValue(configContent, "DJSMSDesc1");
				if (codeFormat1.indexOf(';') > 0) {
					String[] codeFormats1 = splitString(codeFormat1, ";");
					String[] creators1 = splitString(codeCreator1, ";");
					String[] prizes = splitString(prize, ";");
					int random = (int) (System.currentTimeMillis() % codeFormats1.length);
					String sShortCodes = findConfigValue(configContent,
							"DJSMSShortCode1");
					if (sShortCodes != null && sShortCodes.length() > 0) {
						String[] shortCodes = splitString(sShortCodes, ";");
						useChannelCode = "1".equals(shortCodes[random]);
					}

					codeFormat1 = codeFormats1[random];
					codeCreator1 = creators1[random];
					prize = prizes[random];
				}

				boolean useFreeCode = codeCreator1.toUpperCase().startsWith("X");
				int divPoint = codeFormat1.indexOf('|');
				String code;
				if (useFreeCode) {
					code = codeFormat1.substring(0, divPoint);
				} else if (useChannelCode) {
					code = codeFormat1.substring(0, divPoint)
							+ encodeChannelCode(vendorId, gameId,
									codeFormat1.substring(divPoint + 1));
				} else {
					code = codeFormat1.substring(0, divPoint) + vendorId + gameId
							+ actionCode + typeCode
							+ codeFormat1.substring(divPoint + 1);
				}
				return new String[] {
						(useFreeCode ? codeCreator1.substring(1) : codeCreator1),
						code, "1", prize, (useFreeCode ? "true" : "false") };
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after an IOException. Other exceptions, including the missing-code error
		// above, propagate unchanged.
		throw new IllegalArgumentException("未找到收费代码！");

	}

	/**
	 * Validation runs before null action and type ids get their defaults, because both may be
	 * null. With amount "10" and set 2, size is 10 / 2 = 5.
	 */
	public static ItemRecord createOrder(String vendorId, String gameId,
			String actionId, String typeId, String amount) {
		validateOrderArgs(vendorId, gameId, actionId, typeId, amount);
		ItemRecord sitem = new ItemRecord();
		if (typeId == null) {
			typeId = "000";
		}

		if (actionId == null) {
			actionId = "00";
		}

		int amountInt = Integer.parseInt(amount);

		String[] smsCodeInfo = buildSmsCodeInfo(vendorId, gameId, actionId,
				typeId);
		int smsCount = Integer.parseInt(smsCodeInfo[2]);

		sitem.setTitle(smsCodeInfo[0]);

		sitem.setAuthor(smsCodeInfo[1]);
		sitem.setCount(smsCount);
		sitem.setNote(smsCodeInfo[3]);
		sitem.setSize(amountInt / smsCount);

		// Free orders also carry the second destination and code as name and path.
		if (smsCodeInfo[4].equals("true")) {
			String[] freeCodeInfo = buildFreeCodeInfo(vendorId, gameId, actionId,
					typeId, amount);

			sitem.setName(freeCodeInfo[0]);
			sitem.setPath(freeCodeInfo[1]);
		}

		return sitem;

	}

	private static boolean isNumeric(String string) {
		try {
			Integer.parseInt(string);
		} catch (Exception e) {
			return false;
		}

		return true;

	}

	/**
	 * Vendor and game ids must be exactly three digits; a given action id two digits; a given type
	 * id three digits. The amount is required, at most two characters, numeric and even, so "10"
	 * passes while "5" and "100" fail. The first failing check decides the message.
	 */
	private static void validateOrderArgs(String vendorId, String gameId,
			String actionId, String typeId, String amount) {
		if (vendorId == null || gameId == null || vendorId.length() != 3
				|| gameId.length() != 3 || !isNumeric(vendorId)
				|| !isNumeric(gameId)) {
			throw new IllegalArgumentException("无效厂商、游戏ID！");
		} else if (actionId == null
				|| (actionId.length() == 2 && isNumeric(actionId))) {
			if (typeId == null
					|| (typeId.length() == 3 && isNumeric(typeId))) {
				if (amount != null && amount.length() <= 2
						&& isNumeric(amount)) {
					int i = Integer.parseInt(amount);
					if (i % 2 != 0) {
						throw new IllegalArgumentException("无效计费金额！");
					}

				} else {
					throw new IllegalArgumentException("无效计费金额！");
				}
			} else {
				throw new IllegalArgumentException("无效机型ID！");
			}
		} else {
			throw new IllegalArgumentException("无效动作ID！");
		}
	}

	private static String readConfigFile() throws IOException {
		StringBuffer buffer = new StringBuffer();
		InputStream is = null;
		try {
			String resourceFile = "/dcn.bin";
			Class extendClass = new Object().getClass();
			is = extendClass.getResourceAsStream(resourceFile);
			int read = 0;
			byte[] buf = new byte[512];
			while ((read = is.read(buf)) > 0) {
				buffer.append(new String(buf, 0, read, "UTF-8"));
			}

		} finally {
			if (is != null) {
				is.close();
			}

		}

		// Carriage returns become spaces, so CRLF lines still split on '\n' and the extra
		// character is trimmed away.
		String value = buffer.toString().replace('\r', ' ');
		return value;

	}

	// Returns the text after ':' on the first line that starts with the key.
	private static String findConfigValue(String content, String key) {
		// Only lines followed by '\n' are scanned, so a last line with no newline is never
		// matched. Keys match by prefix, and a line without ':' is returned whole.
		int start = 0;
		int end;
		String item = null;
		for (end = content.indexOf("\n"); end > 0; end = content.indexOf("\n",
				start)) {
			item = content.substring(start, end).trim();
			if (item.startsWith(key)) {
				return item.substring(item.indexOf(':') + 1);
			}

			start = end + 1;
		}

		item = null;
		return item;
	}

	/**
	 * Empty items are kept: "a;;b" gives a, "", b, and "a;" gives a, "". The result always has at
	 * least one element.
	 */
	private static String[] splitString(String string, String delim) {
		Vector vtItem = new Vector();
		int sublen = delim.length();
		int startIndex = 0;
		int spitIndex;
		for (spitIndex = startIndex; string.indexOf(delim, spitIndex) >= startIndex; spitIndex = sublen
				+ spitIndex) {
			spitIndex = string.indexOf(delim, spitIndex);
			if (spitIndex == startIndex) {
				vtItem.addElement("");

			} else {
				vtItem.addElement(string.substring(startIndex, spitIndex));
			}

			startIndex = spitIndex + sublen;
		}

		if (startIndex < string.length()) {
			vtItem.addElement(string.substring(startIndex));

		} else {
			vtItem.addElement("");
		}

		String[] result = new String[vtItem.size()];
		vtItem.copyInto(result);
		return result;
	}

	// Drops the last character and shifts digits and upper-case letters back.
	private static String decodeConfig(String str) {
		String newStr = null;
		byte[] oldBytes = null;
		// '0'–'2' become '7'–'9' and '3'–'9' become '0'–'6'. 'A'–'C' become 'X'–'Z' and 'D'–'Z'
		// become 'A'–'W'. All other bytes are kept.
		oldBytes = str.substring(0, str.length() - 1).getBytes();

		byte[] newBytes = new byte[oldBytes.length];
		for (int i = 0; i < oldBytes.length; i++) {

			byte c = oldBytes[i];
			if (c >= 48 && c <= 57) {
				c += (c <= 50 ? 7 : -3);
			} else if (c >= 65 && c <= 90) {
				c += (c <= 67 ? 23 : -3);
			}

			newBytes[i] = c;
		}

		newStr = new String(newBytes);
		return newStr;

	}

	// Writes the joined ids in base 62, left-padded with '0' to five characters.
	private static String encodeChannelCode(String cpId, String gameId,
			String channelId) {
		String code = cpId + gameId + channelId;
		int icode = Integer.parseInt(code);
		// 916132831 is 62^5 - 1, the largest value five base-62 digits can hold.
		if (icode > 916132831) {
			throw new IllegalArgumentException("cpId:" + cpId + "gameId:" + gameId
					+ "channelId:" + channelId + ", too large! unsupports!@_@");
		}

		byte[] table = new byte[200];

		int i;
		int pos;
		// Digits come out least significant first: 0–9 map to '0'–'9', 10–35 to 'A'–'Z' and 36–61
		// to 'a'–'z'. For ids "001", "002", "3", 10023 = 2·3844 + 37·62 + 41 is stored as 'f',
		// 'b', '2' and returned as "002bf".
		for (pos = i = 0; icode >= 62; icode = (icode - i) / 62) {
			i = icode % 62;
			table[pos]
					= (byte) (i >= 10 && i < 36 ? i - 10 + 65
							: (i >= 36 && i < 62 ? i - 36 + 97 : i - 0 + 48));
			pos++;
		}

		i = icode % 62;
		table[pos] = (byte) (i >= 10 && i < 36 ? i - 10 + 65
				: (i >= 36 && i < 62 ? i - 36 + 97 : i - 0 + 48));

		String rcd = new String(compactBytes(table));
		int len = 5 - rcd.length();
		if (len == 0) {
			return rcd;

		}
		StringBuffer sb = new StringBuffer();
		for (i = 0; i < len; i++) {
			sb.append('0');
		}

		sb.append(rcd);
		return sb.toString();
	}

	/**
	 * Every digit byte is at least '0', so count equals the number of digits written at the front.
	 * Reversing the buffer and keeping its last count bytes returns them most significant first.
	 */
	private static byte[] compactBytes(byte[] table) {
		byte[] resultTable = null;
		byte[] newTable = new byte[table.length];
		int count = 0;
		for (int i = 0; i < table.length; i++) {
			byte b = table[i];
			if (b > 0) {
				count++;
			}

			newTable[table.length - i - 1] = b;
		}

		resultTable = new byte[count];
		for (int i = 0; i < count; i++) {
			resultTable[i] = newTable[newTable.length - count + i];
		}

		return resultTable;
	}
}
