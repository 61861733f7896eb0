package com.caldario.util;

/**
 * Pairs a decoder and an encoder for a token format "amp;#N;", which is a numeric character
 * reference without its leading '&'. The encoder writes these bare tokens, and the decoder matches
 * the same bare tokens.
 */
public class StringUtility {

	/**
	 * Turns "amp;#N;" tokens, plus "&euro;" and "&amp;", back into characters. Each token gets one
	 * String.replace pass over the whole text. content must not be null, because the first replace
	 * call would throw a NullPointerException; getEncodedstringISO, by contrast, checks for null.
	 * Characters and text that match no listed token pass through unchanged.
	 */
	public static String getContentWithoutJSONSpecialChar(String content) {
		// Every token ends in ';', so a token never matches inside a longer one. For example,
		// "amp;#161;" is only changed by its own line, never by one for a shorter number.
		// Only "null" as a whole word is blanked, so words that contain it stay as they are.
		content = content.replaceAll("\\bnull\\b", " ");
		content = content.replace("amp;#092;", "\\");
		content = content.replace("amp;#34;", "\""); // double quote (")
		content = content.replace("amp;#39;", "'"); // single quote (')
		// Both the plain form and the zero-padded form decode to the same quote. The encoder only
		// ever writes "amp;#39;".
		content = content.replace("amp;#039;", "'"); // single quote (')
		content = content.replace("amp;#62;", ">"); // greater-than sign (>)
		content = content.replace("amp;#60;", "<"); // less-than sign (<)
		// "%20" is read before the percent token, so a '%' decoded from a token is never taken
		// for part of it.
		content = content.replace("%20", " ");
		content = content.replace("amp;#37;", "%"); // percent (%)

		// symbols
		content = content.replace("amp;#161;", "\u00A1");
		content = content.replace("amp;#191;", "\u00BF");
		content = content.replace("amp;#8220;", "\u201C");
		content = content.replace("amp;#8221;", "\u201D");
		content = content.replace("amp;#8216;", "\u2018");
		content = content.replace("amp;#8217;", "\u2019");
		content = content.replace("amp;#171;", "\u00AB");
		content = content.replace("amp;#187;", "\u00BB");
		content = content.replace("amp;#162;", "\u00A2");
		content = content.replace("amp;#169;", "\u00A9");
		content = content.replace("amp;#247;", "\u00F7");
		content = content.replace("amp;#181;", "\u00B5");
		content = content.replace("amp;#183;", "\u00B7");
		content = content.replace("amp;#182;", "\u00B6");
		content = content.replace("amp;#177;", "\u00B1");
		content = content.replace("amp;#8364;", "\u20AC");
		content = content.replace("amp;#163;", "\u00A3");
		content = content.replace("amp;#174;", "\u00AE");
		content = content.replace("amp;#167;", "\u00A7");
		// The trademark sign travels as 153 rather than as its code point. The encoder's case for
		// it uses the same number, so this pair round-trips.
		content = content.replace("amp;#153;", "\u2122");
		content = content.replace("amp;#165;", "\u00A5");
		content = content.replace("amp;#164;", "\u00A4");
		content = content.replace("amp;#166;", "\u00A6");

		// letters replace

		content = content.replace("amp;#225;", "\u00E1"); // 225 E1 LATIN SMALL
															// LETTER A WITH
															// ACUTE
		content = content.replace("amp;#193;", "\u00C1"); // 193 C1 LATIN CAPITAL
															// LETTER A WITH
															// ACUTE
		content = content.replace("amp;#224;", "\u00E0"); // 224 E0 LATIN SMALL
															// LETTER A WITH
															// GRAVE
		content = content.replace("amp;#192;", "\u00C0"); // 192 C0 LATIN CAPITAL
															// LETTER A WITH
															// GRAVE
		content = content.replace("amp;#226;", "\u00E2"); // 226 E2 LATIN SMALL
															// LETTER A WITH
															// CIRCUMFLEX
		content = content.replace("amp;#194;", "\u00C2"); // 194 C2 LATIN CAPITAL
															// LETTER A WITH
															// CIRCUMFLEX
		content = content.replace("amp;#229;", "\u00E5"); // 229 E5 LATIN SMALL
															// LETTER A WITH
															// RING ABOVE
		content = content.replace("amp;#197;", "\u00C5"); // 197 C5 LATIN CAPITAL
															// LETTER A WITH
															// RING ABOVE
		content = content.replace("amp;#227;", "\u00E3"); // 227 E3 LATIN SMALL
															// LETTER A WITH
															// TILDE
		content = content.replace("amp;#195;", "\u00C3"); // 195 C3 LATIN CAPITAL
															// LETTER A WITH
															// TILDE
		content = content.replace("amp;#228;", "\u00E4"); // 228 E4 LATIN SMALL
															// LETTER A WITH
															// DIAERESIS
		content = content.replace("amp;#196;", "\u00C4"); // 196 C4 LATIN CAPITAL
															// LETTER A WITH
															// DIAERESIS
		content = content.replace("amp;#230;", "\u00E6"); // 230 E6 LATIN SMALL
															// LETTER AE
		content = content.replace("amp;#198;", "\u00C6"); // 198 C6 LATIN CAPITAL
															// LETTER AE
		content = content.replace("amp;#231;", "\u00E7"); // 231 E7 LATIN SMALL
															// LETTER C WITH
															// CEDILLA
		content = content.replace("amp;#199;", "\u00C7"); // 199 C7 LATIN CAPITAL
															// LETTER C WITH
															// CEDILLA
		content = content.replace("amp;#233;", "\u00E9"); // 233 E9 LATIN SMALL
															// LETTER E WITH
															// ACUTE
		content = content.replace("amp;#201;", "\u00C9"); // 201 C9 LATIN CAPITAL
															// LETTER E WITH
															// ACUTE
		content = content.replace("amp;#232;", "\u00E8"); // 232 E8 LATIN SMALL
															// LETTER E WITH
															// GRAVE
		content = content.replace("amp;#200;", "\u00C8"); // 200 C8 LATIN CAPITAL
															// LETTER E WITH
															// GRAVE
		content = content.replace("amp;#234;", "\u00EA"); // 234 EA LATIN SMALL
															// LETTER E WITH
															// CIRCUMFLEX
		content = content.replace("amp;#202;", "\u00CA"); // 202 CA LATIN CAPITAL
															// LETTER E WITH
															// CIRCUMFLEX
		content = content.replace("amp;#235;", "\u00EB"); // 235 EB LATIN SMALL
															// LETTER E WITH
															// DIAERESIS
		content = content.replace("amp;#203;", "\u00CB"); // 203 CB LATIN CAPITAL
															// LETTER E WITH
															// DIAERESIS
		content = content.replace("amp;#237;", "\u00ED"); // 237 ED LATIN SMALL
															// LETTER I WITH
															// ACUTE
		content = content.replace("amp;#205;", "\u00CD"); // 205 CD LATIN CAPITAL
															// LETTER I WITH
															// ACUTE
		content = content.replace("amp;#236;", "\u00EC"); // 236 EC LATIN SMALL
															// LETTER I WITH
															// GRAVE
		content = content.replace("amp;#204;", "\u00CC"); // 204 CC LATIN CAPITAL
															// LETTER I WITH
															// GRAVE
		content = content.replace("amp;#238;", "\u00EE"); // 238 EE LATIN SMALL
															// LETTER I WITH
															// CIRCUMFLEX
		content = content.replace("amp;#206;", "\u00CE"); // 206 CE LATIN CAPITAL
															// LETTER I WITH
															// CIRCUMFLEX
		content = content.replace("amp;#239;", "\u00EF"); // 239 EF LATIN SMALL
															// LETTER I WITH
															// DIAERESIS
		content = content.replace("amp;#207;", "\u00CF"); // 207 CF LATIN CAPITAL
															// LETTER I WITH
															// DIAERESIS
		content = content.replace("amp;#241;", "\u00F1"); // 241 F1 LATIN SMALL
															// LETTER N WITH
															// TILDE
		content = content.replace("amp;#209;", "\u00D1"); // 209 D1 LATIN CAPITAL
															// LETTER N WITH
															// TILDE
		content = content.replace("amp;#243;", "\u00F3"); // 243 F3 LATIN SMALL
															// LETTER O WITH
															// ACUTE
		content = content.replace("amp;#211;", "\u00D3"); // 211 D3 LATIN CAPITAL
															// LETTER O WITH
															// ACUTE
		content = content.replace("amp;#242;", "\u00F2"); // 242 F2 LATIN SMALL
															// LETTER O WITH
															// GRAVE
		content = content.replace("amp;#210;", "\u00D2"); // 210 D2 LATIN CAPITAL
															// LETTER O WITH
															// GRAVE
		content = content.replace("amp;#244;", "\u00F4"); // 244 F4 LATIN SMALL
															// LETTER O WITH
															// CIRCUMFLEX
		content = content.replace("amp;#212;", "\u00D4"); // 212 D4 LATIN CAPITAL
															// LETTER O WITH
															// CIRCUMFLEX
		content = content.replace("amp;#248;", "\u00F8"); // 248 F8 LATIN SMALL
															// LETTER O WITH
															// STROKE
		content = content.replace("amp;#216;", "\u00D8"); // 216 D8 LATIN CAPITAL
															// LETTER O WITH
															// STROKE
		content = content.replace("amp;#245;", "\u00F5"); // 245 F5 LATIN SMALL
															// LETTER O WITH
															// TILDE
		content = content.replace("amp;#213;", "\u00D5"); // 213 D5 LATIN CAPITAL
															// LETTER O WITH
															// TILDE
		content = content.replace("amp;#246;", "\u00F6"); // 246 F6 LATIN SMALL
															// LETTER O WITH
															// DIAERESIS
		content = content.replace("amp;#214;", "\u00D6"); // 214 D6 LATIN CAPITAL
															// LETTER O WITH
															// DIAERESIS
		content = content.replace("amp;#223;", "\u00DF"); // 223 DF LATIN SMALL
															// LETTER SHARP
		content = content.replace("amp;#250;", "\u00FA"); // 250 FA LATIN SMALL
															// LETTER U WITH
															// ACUTE
		content = content.replace("amp;#218;", "\u00DA"); // 218 DA LATIN CAPITAL
															// LETTER U WITH
															// ACUTE
		content = content.replace("amp;#249;", "\u00F9"); // 249 F9 LATIN SMALL
															// LETTER U WITH
															// GRAVE
		content = content.replace("amp;#217;", "\u00D9"); // 217 D9 LATIN CAPITAL
															// LETTER U WITH
															// GRAVE
		content = content.replace("amp;#251;", "\u00FB"); // 251 FB LATIN SMALL
															// LETTER U WITH
															// CIRCUMFLEX
		content = content.replace("amp;#219;", "\u00DB"); // 219 DB LATIN CAPITAL
															// LETTER U WITH
															// CIRCUMFLEX
		content = content.replace("amp;#252;", "\u00FC"); // 252 FC LATIN SMALL
															// LETTER U WITH
															// DIAERESIS
		content = content.replace("amp;#220;", "\u00DC"); // 220 DC LATIN CAPITAL
															// LETTER U WITH
															// DIAERESIS
		content = content.replace("amp;#255;", "\u00FF"); // 255 FF LATIN SMALL
															// LETTER Y WITH
															// DIAERESIS
		content = content.replace("amp;#180;", "\u00B4"); // 180 B4 ACUTE ACCENT
		content = content.replace("amp;#96;", "`"); // 96 60
		// Apart from "&amp;", this is the only named entity that is decoded, and it keeps its
		// leading '&'. The encoder writes the euro sign as "amp;#8364;", which the earlier line
		// handles.
		content = content.replace("&euro;", "\u20AC");

		// special chars
		content = content.replace("amp;#35;", "#");

		content = content.replace("amp;#33;", "!");
		content = content.replace("amp;#36;", "$");
		content = content.replace("amp;#42;", "*");
		content = content.replace("&amp;", "&");
		// The '&' token is read last, so an '&' decoded from it is not scanned by any other
		// replacement in the same call.
		content = content.replace("amp;#38;", "&");


		// The result is never longer than the input, because every replacement is shorter than the
		// text it replaces.
		return content;
	}
	/**
	 * Encodes the listed punctuation, Latin-1 symbols and accented letters as "amp;#N;" tokens,
	 * one char at a time. A null argument returns the literal "NA" instead of null, and an empty
	 * string returns an empty string. Example: "Café & co" becomes "Cafamp;#233; amp;#38; co".
	 */
	public static String getEncodedstringISO(String text){

		if(text != null){
			StringBuilder sb = new StringBuilder();
			// The loop walks UTF-16 chars, not code points. A character outside the Basic
			// Multilingual Plane arrives as two surrogate halves; neither matches a case, so both
			// are copied through unchanged and stay in order.
			for(int i = 0; i < text.length(); i++){
				char c = text.charAt(i);
				switch(c){
					case '"': sb.append("amp;#34;"); break;
					case '!': sb.append("amp;#33;"); break;
					// '&' is encoded too, so a bare '&' from the input never reaches the output.
					// The decoder's last step turns "amp;#38;" back into '&'.
					case '&': sb.append("amp;#38;"); break;
					case '\'': sb.append("amp;#39;"); break;
					case '<': sb.append("amp;#60;"); break;
					case '>': sb.append("amp;#62;"); break;
					// '%' also becomes a token, so the encoded text never contains a literal '%'.
					case '%': sb.append("amp;#37;"); break;

					// symbols
					case '\u00A1': sb.append("amp;#161;"); break;
					case '\u00BF': sb.append("amp;#191;"); break;
					case '\u201C': sb.append("amp;#8220;"); break;
					case '\u201D': sb.append("amp;#8221;"); break;
					case '\u2018': sb.append("amp;#8216;"); break;
					case '\u2019': sb.append("amp;#8217;"); break;
					case '\u00AB': sb.append("amp;#171;"); break;
					case '\u00BB': sb.append("amp;#187;"); break;
					case '\u00A2': sb.append("amp;#162;"); break;
					case '\u00A9': sb.append("amp;#169;"); break;
					case '\u00F7': sb.append("amp;#247;"); break;
					case '\u00B5': sb.append("amp;#181;"); break;
					case '\u00B7': sb.append("amp;#183;"); break;
					case '\u00B6': sb.append("amp;#182;"); break;
					case '\u00B1': sb.append("amp;#177;"); break;
					// The euro sign is encoded numerically here, never as "&euro;".
					case '\u20AC': sb.append("amp;#8364;"); break;
					case '\u00A3': sb.append("amp;#163;"); break;
					case '\u00AE': sb.append("amp;#174;"); break;
					case '\u00A7': sb.append("amp;#167;"); break;
					// This uses the same number the decoder maps back to U+2122, so the two
					// methods agree on it.
					case '\u2122': sb.append("amp;#153;"); break;
					case '\u00A5': sb.append("amp;#165;"); break;

					// html special characters.
					case '$': sb.append("amp;#36;"); break; // Dollar Sign
					case '*': sb.append("amp;#42;"); break; // Asterisk

					// extended ascii

					case '\u00A4': sb.append("amp;#164;"); break; // CURRENCY SIGN
					case '\u00A6': sb.append("amp;#166;"); break; // BROKEN BAR

					// letters replace

					// acute
					case '\u00E1': sb.append("amp;#225;"); break; // 225 E1 LATIN SMALL LETTER A WITH ACUTE
					case '\u00C1': sb.append("amp;#193;"); break; // 193 C1 LATIN CAPITAL LETTER A WITH ACUTE

					// grave
					case '\u00E0': sb.append("amp;#224;"); break;// 224 E0 LATIN SMALL LETTER A WITH GRAVE
					case '\u00C0': sb.append("amp;#192;"); break;// LATIN CAPITAL LETTER A WITH GRAVE

					case '\u00E2': sb.append("amp;#226;"); break;// 226 E2 LATIN SMALL LETTER A WITH CIRCUMFLEX
					case '\u00C2': sb.append("amp;#194;"); break;// 194 C2 LATIN CAPITAL LETTER A WITH CIRCUMFLEX

					case '\u00E5': sb.append("amp;#229;"); break;// 229 E5 LATIN SMALL LETTER A WITH RING ABOVE
					case '\u00C5': sb.append("amp;#197;"); break;// 197 C5 LATIN CAPITAL LETTER A WITH RING ABOVE

					case '\u00E3': sb.append("amp;#227;"); break;// 227 E3 LATIN SMALL LETTER A WITH TILDE
					case '\u00C3': sb.append("amp;#195;"); break;// 195 C3 LATIN CAPITAL LETTER A WITH TILDE

					case '\u00E4': sb.append("amp;#228;"); break;// 228 E4 LATIN SMALL LETTER A WITH DIAERESIS
					case '\u00C4': sb.append("amp;#196;"); break;// 196 C4 LATIN CAPITAL LETTER A WITH DIAERESIS

					case '\u00E6': sb.append("amp;#230;"); break;// 230 E6 LATIN SMALL LETTER AE
					case '\u00C6': sb.append("amp;#198;"); break;// 198 C6 LATIN CAPITAL LETTER AE

					case '\u00E7': sb.append("amp;#231;"); break;// 231 E7 LATIN SMALL LETTER C WITH CEDILLA
					case '\u00C7': sb.append("amp;#199;"); break;// 199 C7 LATIN CAPITAL LETTER C WITH CEDILLA

					// aigu
					case '\u00E9': sb.append("amp;#233;"); break;// 233 E9 LATIN SMALL LETTER E WITH ACUTE
					case '\u00C9': sb.append("amp;#201;"); break;// 201 C9 LATIN CAPITAL LETTER E WITH ACUTE

					// grave
					case '\u00E8': sb.append("amp;#232;"); break;// 232 E8 LATIN SMALL LETTER E WITH GRAVE
					case '\u00C8': sb.append("amp;#200;"); break;// 200 C8 LATIN CAPITAL LETTER E WITH GRAVE

					// circonflexe
					case '\u00EA': sb.append("amp;#234;"); break;// 234 EA LATIN SMALL LETTER E WITH CIRCUMFLEX
					case '\u00CA': sb.append("amp;#202;"); break; // 202 CA LATIN CAPITAL LETTER E WITH CIRCUMFLEX

					// trema
					case '\u00EB': sb.append("amp;#235;"); break;// 235 EB LATIN SMALL LETTER E WITH DIAERESIS
					case '\u00CB': sb.append("amp;#203;"); break;// 203 CB LATIN CAPITAL LETTER E WITH DIAERESIS

					case '\u00ED': sb.append("amp;#237;"); break;// 237 ED LATIN SMALL LETTER I WITH ACUTE
					case '\u00CD': sb.append("amp;#205;"); break;// 205 CD LATIN CAPITAL LETTER I WITH ACUTE

					case '\u00EC': sb.append("amp;#236;"); break;// 236 EC LATIN SMALL LETTER I WITH GRAVE
					case '\u00CC': sb.append("amp;#204;"); break;// 204 CC LATIN CAPITAL LETTER I WITH GRAVE

					case '\u00EE': sb.append("amp;#238;"); break;// 238 EE LATIN SMALL LETTER I WITH CIRCUMFLEX
					case '\u00CE': sb.append("amp;#206;"); break;// 206 CE LATIN CAPITAL LETTER I WITH CIRCUMFLEX

					case '\u00EF': sb.append("amp;#239;"); break;// 239 EF LATIN SMALL LETTER I WITH DIAERESIS
					case '\u00CF': sb.append("amp;#207;"); break;// 207 CF LATIN CAPITAL LETTER I WITH DIAERESIS

					case '\u00F1': sb.append("amp;#241;"); break;// 241 F1 LATIN SMALL LETTER N WITH TILDE;
					case '\u00D1': sb.append("amp;#209;"); break;// 209 D1 LATIN CAPITAL LETTER N WITH TILDE;

					case '\u00F3': sb.append("amp;#243;"); break;// 243 F3 LATIN SMALL LETTER O WITH ACUTE
					case '\u00D3': sb.append("amp;#211;"); break;// 211 D3 LATIN CAPITAL LETTER O WITH ACUTE
					case '\u00F2': sb.append("amp;#242;"); break;// 242 F2 LATIN SMALL LETTER O WITH GRAVE
					case '\u00D2': sb.append("amp;#210;"); break;// 210 D2 LATIN CAPITAL LETTER O WITH GRAVE
					case '\u00F4': sb.append("amp;#244;"); break;// 244 F4 LATIN SMALL LETTER O WITH CIRCUMFLEX
					case '\u00D4': sb.append("amp;#212;"); break;// 212 D4 LATIN CAPITAL LETTER O WITH CIRCUMFLEX
					case '\u00F8': sb.append("amp;#248;"); break;// 248 F8 LATIN SMALL LETTER O WITH STROKE
					case '\u00D8': sb.append("amp;#216;"); break;// 216 D8 LATIN CAPITAL LETTER O WITH STROKE
					case '\u00F5': sb.append("amp;#245;"); break;// 245 F5 LATIN SMALL LETTER O WITH TILDE
					case '\u00D5': sb.append("amp;#213;"); break;// 213 D5 LATIN CAPITAL LETTER O WITH TILDE
					case '\u00F6': sb.append("amp;#246;"); break;// 246 F6 LATIN SMALL LETTER O WITH DIAERESIS
					case '\u00D6': sb.append("amp;#214;"); break;// 214 D6 LATIN CAPITAL LETTER O WITH DIAERESIS
					case '\u00DF': sb.append("amp;#223;"); break;// 223 DF LATIN SMALL LETTER SHARP

					case '\u00FA': sb.append("amp;#250;"); break;// 250 FA LATIN SMALL LETTER U WITH ACUTE
					case '\u00DA': sb.append("amp;#218;"); break;// 218 DA LATIN CAPITAL LETTER U WITH ACUTE
					case '\u00F9': sb.append("amp;#249;"); break;// 249 F9 LATIN SMALL LETTER U WITH GRAVE
					case '\u00D9': sb.append("amp;#217;"); break;// 217 D9 LATIN CAPITAL LETTER U WITH GRAVE
					case '\u00FB': sb.append("amp;#251;"); break;// 251 FB LATIN SMALL LETTER U WITH CIRCUMFLEX
					case '\u00DB': sb.append("amp;#219;"); break;// 219 DB LATIN CAPITAL LETTER U WITH CIRCUMFLEX
					case '\u00FC': sb.append("amp;#252;"); break;// 252 FC LATIN SMALL LETTER U WITH DIAERESIS
					case '\u00DC': sb.append("amp;#220;"); break;// 220 DC LATIN CAPITAL LETTER U WITH DIAERESIS
					case '\u00FF': sb.append("amp;#255;"); break;// 255 FF LATIN SMALL LETTER Y WITH DIAERESIS
					case '\u00B4': sb.append("amp;#180;"); break;// 180 B4 ACUTE ACCENT
					case '`': sb.append("amp;#96;"); break;// 96 60
					// Any char without a case, including '#', '\\' and every other ASCII letter or
					// digit, is appended as is. The decoder still accepts "amp;#35;" and
					// "amp;#092;" even though this method never writes them.
					default: sb.append(c); break;
				}
			}
			return sb.toString();
		}
		else return "NA";
	}




}
