/*
 * Parses DBC text line by line into lists of ECUs, frames, comments, attribute definitions,
 * defaults and values, value tables, signal value types and signal groups, then hands them all to
 * a new ImportDBC. parse joins lines while a quote is open, tokenizes each statement with TOKEN
 * and passes its first token to statement, which dispatches on the keyword. The token cursor
 * (tokens, next) and lineNumber are shared by every helper, so helpers run in the order the
 * grammar is read. SG_ lines append to the signal list of the most recent BO_, and every error
 * surfaces as a ParseException naming the line.
 */
package oblaVex;

import selleTia.CANDBECURef;
import selleTia.DBCFrameRef;
import selleTia.DBCProperty;
import selleTia.DBCPropertyDefault;
import selleTia.DBCPropertyModel;
import selleTia.DBCPropetyValue;
import selleTia.DBCPropetyValueEnum;
import selleTia.DBCPropetyValueFloat;
import selleTia.DBCPropetyValueHex;
import selleTia.DBCPropetyValueInt;
import selleTia.DBCPropetyValueString;
import selleTia.DBCRef;
import selleTia.DBCSignalRef;
import selleTia.DBCSignalValue;
import selleTia.DBCValueList;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a database in the DBC text format into an importer
 */
public class DBCParser {
	// a quoted text, a punctuation mark, or a word (name, keyword or number)
	private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|[:;|@(),\\[\\]]|[^\\s:;|@(),\\[\\]\"]+");
	// the objects an attribute may belong to, in the order of DBCPropertyModel's class keys
	private static final List<String> OBJECT_KEYWORDS = Arrays.asList("BU_", "BO_", "SG_", "EV_");

	private List<CANDBECU> ecus = new ArrayList<CANDBECU>();
	private List<DBCFrame> frames = new ArrayList<DBCFrame>();
	private List<DBCComment> comments = new ArrayList<DBCComment>();
	private List<DBCPropertyDefault> propertyDefaults = new ArrayList<DBCPropertyDefault>();
	private List<DBCPropertyModel> propertyModels = new ArrayList<DBCPropertyModel>();
	private List<DBCProperty> properties = new ArrayList<DBCProperty>();
	private List<DBCValueList> valueLists = new ArrayList<DBCValueList>();
	private List<DBCSignalValue> signalValues = new ArrayList<DBCSignalValue>();
	private List<DBCGroup> groups = new ArrayList<DBCGroup>();
	// the signals of the last BO_, which its SG_ lines fill
	private List<DBCSignal> frameSignals = null;

	/**
	 * Tokens of the current statement and the index of the next unread one; both are reset for
	 * every statement.
	 */
	private List<String> tokens;
	private int next;
	/**
	 * First line of the current statement, used in error messages even when the statement spans
	 * several lines.
	 */
	private int lineNumber;

	/**
	 * Only parse creates a parser, so each parse starts with empty lists and no current frame.
	 */
	private DBCParser() {
	}

	/**
	 * Reads a whole database
	 * 
	 * @param text the database's text
	 * @return a new importer holding all that the database defines
	 * @throws ParseException for a malformed statement, naming its line and what was expected
	 */
	public static ImportDBC parse(String text) throws ParseException {
		DBCParser parser = new DBCParser();
		// The -1 limit keeps trailing empty lines, and both \n and \r\n line endings are accepted.
		String[] lines = text.split("\r?\n", -1);
		boolean inNewSymbols = false;
		int i = 0;
		while (i < lines.length) {
			// Set before lines are joined, so a statement spanning lines reports its first line.
			parser.lineNumber = i + 1;
			StringBuilder statement = new StringBuilder(lines[i++]);
			// a quoted text may span lines
			while (i < lines.length && statement.chars().filter(c -> c == '"').count() % 2 != 0) {
				statement.append('\n').append(lines[i++]);
			}
			// the keywords listed under NS_ are indented
			if (inNewSymbols && (statement.length() == 0 || Character.isWhitespace(statement.charAt(0)))) {
				// Empty or indented lines after NS_ are its keyword list and are skipped; the
				// first unindented line ends the list and is parsed normally.
				continue;
			}
			inNewSymbols = false;
			parser.tokens = new ArrayList<String>();
			// For SG_ S : 0|8@1+ (1,0) [0|255] "V" N the tokens are SG_, S, :, 0, |, 8, @, 1+, (,
			// 1, the comma, 0, ), [, 0, |, 255, ], "V" and N. A lone unclosed quote matches no
			// alternative and is dropped.
			Matcher m = TOKEN.matcher(statement);
			while (m.find()) {
				parser.tokens.add(m.group());
			}
			parser.next = 0;
			// Blank statements are skipped; any other first token is read as the keyword.
			if (!parser.tokens.isEmpty()) {
				inNewSymbols = parser.tokens.get(0).equals("NS_");
				parser.statement(parser.token("a keyword"));
			}
		}
		return new ImportDBC(parser.ecus, parser.frames, parser.comments, parser.propertyDefaults, parser.propertyModels,
				parser.properties, parser.valueLists, parser.signalValues, parser.groups);
	}

	/**
	 * Keywords without a branch, such as NS_ itself, are ignored, and tokens after the last one a
	 * branch reads are not checked.
	 */
	private void statement(String keyword) throws ParseException {
		if (keyword.equals("BU_")) {
			expect(":");
			// Every remaining token must be a node name; a BU_ line with no names is allowed.
			while (next < tokens.size()) {
				ecus.add(new CANDBECU(name("a node name")));
			}
		} else if (keyword.equals("BO_")) {
			BigInteger id = integer("the frame id");
			String name = name("the frame name");
			expect(":");
			BigInteger dlc = integer("the frame's DLC");
			String producer = name("the frame's transmitter");
			// The frame and frameSignals share one fresh list, so the SG_ lines that follow fill
			// this frame.
			frameSignals = new ArrayList<DBCSignal>();
			frames.add(new DBCFrame(id, name, frameSignals, dlc, producer));
		} else if (keyword.equals("SG_")) {
			signal();
		} else if (keyword.equals("CM_")) {
			DBCRef ref = null;
			// A comment starting with quoted text has no object and keeps a null ref; for EV_,
			// objectRef yields null and the whole comment is skipped.
			if (!peek().startsWith("\"")) {
				ref = objectRef("BU_, BO_, SG_, EV_ or the comment's text");
				if (ref == null) {
					return;
				}
			}
			comments.add(new DBCComment(ref, text("the comment's text")));
			expect(";");
		} else if (keyword.equals("BA_DEF_")) {
			// indexOf gives -1 when no object keyword follows, marking an attribute of the whole
			// database; otherwise the keyword is consumed and its index becomes the class key.
			int classKey = OBJECT_KEYWORDS.indexOf(peek());
			if (classKey >= 0) {
				next++;
			}
			String name = text("the attribute's name");
			propertyModels.add(new DBCPropertyModel(classKey, name, valueType()));
			expect(";");
		} else if (keyword.equals("BA_DEF_DEF_")) {
			String name = text("the attribute's name");
			propertyDefaults.add(new DBCPropertyDefault(name, value()));
			expect(";");
		} else if (keyword.equals("BA_")) {
			String name = text("the attribute's name");
			DBCRef ref = null;
			// Without an object keyword the value belongs to the database and ref stays null,
			// while an EV_ target drops the statement.
			if (OBJECT_KEYWORDS.contains(peek())) {
				ref = objectRef("BU_, BO_, SG_ or EV_");
				if (ref == null) {
					return;
				}
			}
			properties.add(new DBCProperty(ref, name, value()));
			expect(";");
		} else if (keyword.equals("VAL_")) {
			// the environment variables' form names no frame
			if (!peek().matches("\\d+")) {
				return;
			}
			DBCSignalRef ref = new DBCSignalRef(integer("the frame id"), name("the signal name"));
			List<String> values = new ArrayList<String>();
			// Value and description come in pairs until ';'. If the line ends first, peek never
			// yields ';' and the next name call throws, so a missing ';' is a parse error.
			while (!peek().equals(";")) {
				values.add(name("a value"));
				values.add(text("the value's description"));
			}
			valueLists.add(new DBCValueList(ref, values));
		} else if (keyword.equals("SIG_GROUP_")) {
			BigInteger id = integer("the frame id");
			String name = name("the signal group's name");
			BigInteger repetitions = integer("the signal group's repetitions");
			expect(":");
			List<String> signalNames = new ArrayList<String>();
			// Unlike most statements, the closing ';' here only ends the loop and is never
			// consumed.
			while (!peek().equals(";")) {
				signalNames.add(name("a signal name"));
			}
			groups.add(new DBCGroup(id, name, repetitions, signalNames));
		} else if (keyword.equals("SIG_VALTYPE_")) {
			DBCSignalRef ref = new DBCSignalRef(integer("the frame id"), name("the signal name"));
			expect(":");
			signalValues.add(new DBCSignalValue(ref, integer("the signal's value type")));
			expect(";");
		}
	}

	// SG_ name [M|mN] : start|size@order sign (factor,offset) [min|max] "unit" receivers
	private void signal() throws ParseException {
		// An SG_ before any BO_ has no frame to join.
		if (frameSignals == null) {
			throw error("a BO_ before its SG_");
		}
		String name = name("the signal name");
		String multiplexer = null;
		// A token other than ':' after the name is taken as the multiplexer indicator, such as M
		// or m3.
		if (!":".equals(peek())) {
			multiplexer = name("the multiplexer indicator");
		}
		expect(":");
		int start = integer("the start bit").intValue();
		expect("|");
		BigInteger size = integer("the signal size");
		expect("@");
		// Order and sign form one token, like 1+, because + and - are not punctuation in TOKEN.
		String orderAndSign = token("the byte order and sign");
		if (!orderAndSign.matches("[01][+-]")) {
			throw error("the byte order and sign, such as 1+");
		}
		expect("(");
		Double factor = number("the factor");
		expect(",");
		Double offset = number("the offset");
		expect(")");
		expect("[");
		Double min = number("the minimum");
		expect("|");
		Double max = number("the maximum");
		expect("]");
		String unit = text("the unit");
		List<String> receivers = new ArrayList<String>();
		// Receivers run to the end of the line and commas between them are skipped, so A,B and A B
		// read alike.
		while (next < tokens.size()) {
			if (!peek().equals(",")) {
				receivers.add(name("a receiver"));
			} else {
				next++;
			}
		}
		// Order digit 0 means big endian and sign '-' means signed: 1+ gives little endian
		// unsigned, and 0- gives big endian signed.
		frameSignals.add(new DBCSignal(name, multiplexer, start, size, orderAndSign.charAt(0) == '0',
				orderAndSign.charAt(1) == '-', factor, offset, min, max, unit, receivers));
	}

	// BU_ name | BO_ id | SG_ id name; null for EV_ name, whose statement is skipped
	private DBCRef objectRef(String expected) throws ParseException {
		// Any keyword other than the four raises an error naming what the caller expected.
		String keyword = token(expected);
		if (keyword.equals("BU_")) {
			return new CANDBECURef(name("the node name"));
		} else if (keyword.equals("BO_")) {
			return new DBCFrameRef(integer("the frame id"));
		} else if (keyword.equals("SG_")) {
			return new DBCSignalRef(integer("the frame id"), name("the signal name"));
		} else if (keyword.equals("EV_")) {
			return null;
		}
		throw error(expected);
	}

	// INT min max | HEX min max | FLOAT min max | STRING | ENUM "a","b"
	private DBCPropetyValue valueType() throws ParseException {
		String type = token("the attribute's type");
		if (type.equals("INT")) {
			// INT bounds are read as decimals, while HEX bounds must be whole numbers.
			return new DBCPropetyValueInt(number("the minimum"), number("the maximum"));
		} else if (type.equals("HEX")) {
			return new DBCPropetyValueHex(integer("the minimum"), integer("the maximum"));
		} else if (type.equals("FLOAT")) {
			return new DBCPropetyValueFloat(number("the minimum"), number("the maximum"));
		} else if (type.equals("STRING")) {
			return new DBCPropetyValueString();
		} else if (type.equals("ENUM")) {
			// ENUM takes one or more quoted values separated by commas.
			List<String> fields = new ArrayList<String>();
			fields.add(text("an enum value"));
			while (",".equals(peek())) {
				next++;
				fields.add(text("an enum value"));
			}
			return new DBCPropetyValueEnum(fields);
		}
		throw error("INT, HEX, FLOAT, STRING or ENUM");
	}

	// an attribute's value: a quoted text, or a number or name
	private String value() throws ParseException {
		// A quoted value is unquoted; anything else must be a single non-punctuation token.
		if (peek().startsWith("\"")) {
			return text("the attribute's value");
		}
		return name("the attribute's value");
	}

	private String peek() {
		// Past the end it returns an empty string, so lookahead comparisons fail without throwing.
		return next < tokens.size() ? tokens.get(next) : "";
	}

	private String token(String expected) throws ParseException {
		if (next >= tokens.size()) {
			throw error(expected);
		}
		return tokens.get(next++);
	}

	private void expect(String punctuation) throws ParseException {
		// The token is consumed before the check, so a mismatch still advances the cursor; the
		// thrown error ends the parse anyway.
		if (!token("'" + punctuation + "'").equals(punctuation)) {
			throw error("'" + punctuation + "'");
		}
	}

	private String name(String expected) throws ParseException {
		String name = token(expected);
		// A quoted token or a single punctuation mark cannot be a name; any multi-character token
		// passes.
		if (name.startsWith("\"") || name.length() == 1 && ":;|@(),[]".contains(name)) {
			throw error(expected);
		}
		return name;
	}

	private String text(String expected) throws ParseException {
		String text = token(expected);
		if (!text.startsWith("\"")) {
			throw error(expected);
		}
		// TOKEN only yields a quoted token with both quotes, so cutting the first and last
		// characters stays in range.
		return text.substring(1, text.length() - 1);
	}

	private BigInteger integer(String expected) throws ParseException {
		try {
			// An optional sign is accepted, while a fraction such as 1.5 raises the error with the
			// caller's expected text.
			return new BigInteger(token(expected));
		} catch (NumberFormatException e) {
			throw error(expected);
		}
	}

	private Double number(String expected) throws ParseException {
		try {
			// Double.valueOf also accepts forms such as 1e3 or NaN.
			return Double.valueOf(token(expected));
		} catch (NumberFormatException e) {
			throw error(expected);
		}
	}

	private ParseException error(String expected) {
		// The line number doubles as the exception's error offset.
		return new ParseException("Line " + lineNumber + ": expected " + expected, lineNumber);
	}
}
