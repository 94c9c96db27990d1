/*
 * Checks that DBCParser.parse turns DBC text into an ImportDBC holding nodes, frames, signals,
 * comments, value tables and attributes. It also checks that malformed input raises ParseException
 * naming the line and the token expected.
 */
package oblaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import selleTia.CANDBECURef;
import selleTia.DBCFrameRef;
import selleTia.DBCSignalRef;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DBCParserTest {
	@Test
	void readsEachStatementIntoTheImporter() throws ParseException {
		// The input uses each statement kind at least once, including a comment that spans two
		// lines and a VAL_ for an environment variable rather than a signal.
		ImportDBC importer = DBCParser.parse(String.join("\n",
				"VERSION \"1.0\"",
				"NS_ :",
				"\tCM_",
				"\tBA_DEF_",
				"BS_:",
				"BU_: Engine Dash",
				"VAL_TABLE_ OnOff 1 \"on\" 0 \"off\" ;",
				"BO_ 100 EngineData: 8 Engine",
				" SG_ Mode M : 0|8@1+ (1,0) [0|3] \"\" Dash",
				" SG_ Speed m1 : 8|16@0- (0.1,-5) [-5|100] \"km/h\" Dash,Vector__XXX",
				"BO_TX_BU_ 100 : Engine;",
				"EV_ Temp: 0 [0|100] \"\" 0 1 DUMMY_NODE_VECTOR0 Vector__XXX;",
				"CM_ \"The network\";",
				"CM_ BU_ Engine \"The engine\";",
				"CM_ BO_ 100 \"Engine data\";",
				"CM_ SG_ 100 Speed \"Vehicle speed,",
				"in km/h\";",
				"CM_ EV_ Temp \"Temperature\";",
				"BA_DEF_ \"BusType\" STRING ;",
				"BA_DEF_ BU_ \"NodeAddr\" HEX 0 255;",
				"BA_DEF_ BO_ \"GenMsgSendType\" ENUM \"cyclic\",\"spontan\";",
				"BA_DEF_ SG_ \"GenSigSendType\" ENUM \"Cyclic\",\"OnWrite\";",
				"BA_DEF_ SG_ \"GenSigStartValue\" FLOAT 0 100;",
				"BA_DEF_ EV_ \"EvAttr\" INT 0 10;",
				"BA_DEF_DEF_ \"BusType\" \"CAN\";",
				"BA_DEF_DEF_ \"GenSigSendType\" \"OnWrite\";",
				"BA_ \"NodeAddr\" BU_ Engine 16;",
				"BA_ \"GenMsgSendType\" BO_ 100 1;",
				"BA_ \"GenSigSendType\" SG_ 100 Mode 0;",
				"BA_ \"GenSigStartValue\" SG_ 100 Speed 2.5;",
				"BA_ \"EvAttr\" EV_ Temp 3;",
				"VAL_ 100 Mode 0 \"off\" 1 \"on\" ;",
				"VAL_ Temp 0 \"cold\" ;",
				"SIG_GROUP_ 100 EngineGroup 1 : Mode Speed;",
				"SIG_VALTYPE_ 100 Speed : 1;"));

		assertNotNull(importer.getEcuNamed("Engine"));
		assertNotNull(importer.getEcuNamed("Dash"));
		List<DBCFrame> frames = importer.getDBCFrames();
		assertEquals(1, frames.size());
		assertEquals(BigInteger.valueOf(100), frames.get(0).getFrameId());
		assertEquals("Engine", frames.get(0).getProducerName());
		assertEquals(2, frames.get(0).getSignals().size());
		// The receiver list "Dash,Vector__XXX" is split at the comma, and Vector__XXX is kept as a
		// name.
		assertEquals(List.of("Dash", "Vector__XXX"), frames.get(0).getSignals().get(1).getConsumersNameList());

		DBCSignalRef mode = new DBCSignalRef(BigInteger.valueOf(100), "Mode");
		DBCSignalRef speed = new DBCSignalRef(BigInteger.valueOf(100), "Speed");
		// The newline inside the quoted comment is kept in the comment text.
		assertEquals("Vehicle speed,\nin km/h", importer.getSignalComment(speed));
		assertNull(importer.getSignalComment(mode));
		// Only VAL_ 100 Mode feeds this map; the VAL_ for Temp does not add entries.
		assertEquals(Map.of(0, "off", 1, "on"), importer.getSignalValue(mode));
		assertEquals("16", importer.getEcuProperty("NodeAddr", new CANDBECURef("Engine")));
		// The value 1 is read as an index into [cyclic, spontan], which gives spontan.
		assertEquals("spontan", importer.getFrameProperty("GenMsgSendType", new DBCFrameRef(BigInteger.valueOf(100))));
		assertEquals("Cyclic", importer.getSignalProperty("GenSigSendType", mode));
		// Speed has no GenSigSendType value, so the lookup gives null even though a default
		// OnWrite exists; the default is read separately below.
		assertNull(importer.getSignalProperty("GenSigSendType", speed));
		assertEquals("OnWrite", importer.getPropertyDefault(importer.getSignalPropertyModel("GenSigSendType")));
		// The FLOAT value comes back as the text "2.5".
		assertEquals("2.5", importer.getSignalProperty("GenSigStartValue", speed));
		// BusType has only a default of CAN and no BA_ value, and the import is not reported as
		// LIN.
		assertFalse(importer.isLin());
	}

	@Test
	void malformedStatementNamesItsLineAndWhatWasExpected() {
		assertEquals("Line 2: expected ':'", assertThrows(ParseException.class,
				() -> DBCParser.parse("BU_: Engine\nBO_ 100 EngineData 8 Engine")).getMessage());
		// An SG_ with no BO_ before it is rejected.
		assertEquals("Line 1: expected a BO_ before its SG_", assertThrows(ParseException.class,
				() -> DBCParser.parse(" SG_ Speed : 0|16@1+ (1,0) [0|1] \"\" Dash")).getMessage());
		assertEquals("Line 3: expected INT, HEX, FLOAT, STRING or ENUM", assertThrows(ParseException.class,
				() -> DBCParser.parse("CM_ \"two\nlines\";\nBA_DEF_ \"BusType\" TEXT;")).getMessage());
	}
}
