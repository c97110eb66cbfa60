/*
 * Tries each candidate charset in a strict decode of the whole byte array and returns, in
 * candidate order, those that decode without error. The result can therefore hold both names, one,
 * or none.
 */
package com.priravio.transport.net;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * 猜测响应内容的编码：返回能无误解码这些字节的候选编码
 */
public class CharsetDetector {

	private static final String[] CANDIDATES = { "UTF-8", "GBK" };
	private static final CharsetDetector INSTANCE = new CharsetDetector();

	public static CharsetDetector getInstance() {
		return INSTANCE;
	}

	public String[] detectAllCharset(byte[] bytes) {
		List<String> result = new ArrayList<String>();
		for (String name : CANDIDATES) {
			try {
				// REPORT makes malformed or unmappable bytes throw instead of being replaced, and
				// that throw is what rules a charset out. Plain ASCII or an empty array passes
				// both.
				Charset.forName(name).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
						.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
				result.add(name);
			} catch (CharacterCodingException e) {
				// 不是这种编码
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
