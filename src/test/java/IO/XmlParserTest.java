/*
 * Checks that xmlParser.loadXmlToLogObject turns a log_object's logType into the matching Wrappers
 * subclass and fills in both its shared fields and its own fields. The parse helper wraps a fixed
 * uniqueID, type and text around any extra elements, so each case states only what differs. An
 * unknown type falls back to the base class, and unclosed XML gives null.
 */
package IO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Wrappers.LogComment;
import Wrappers.LogDebug;
import Wrappers.LogError;
import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;
import Wrappers.LogQuarchCommand;
import Wrappers.LogResultAdditionalInfo;
import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;
import Wrappers.LogTestReturn;
import Wrappers.LogTestSummary;
import Wrappers.LogWarning;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XmlParserTest {

	private final xmlParser parser = new xmlParser();

	@Test
	void eachLogTypeBecomesItsOwnObjectAndMalformedXmlGivesNull() {
		// The keys are the exact logType spellings the parser must accept, with their mixed
		// casing, and the LinkedHashMap checks them in this order.
		Map<String, Class<?>> types = new LinkedHashMap<>();
		types.put("comment", LogComment.class);
		types.put("Warning", LogWarning.class);
		types.put("error", LogError.class);
		types.put("testResult", LogTestResult.class);
		types.put("result_statistic", LogResultStatistic.class);
		types.put("testresultinfo", LogResultAdditionalInfo.class);
		types.put("debug", LogDebug.class);
		types.put("testsummary", LogTestSummary.class);
		types.put("quarchcommand", LogQuarchCommand.class);
		types.put("testreturn", LogTestReturn.class);
		types.forEach((type, expected) -> {
			// Each known type must come out as a non-main point that keeps the shared text and
			// uniqueID. The type is passed as the assertion message, so a failure names it.
			LogObject_Base parsed = parse(type, "");
			assertEquals(expected, parsed.getClass(), type);
			assertFalse(parsed.get_is_main_point(), type);
			assertEquals("a line", parsed.getText(), type);
			assertEquals("1.2", parsed.getUniqueID(), type);
		});
		// testresultinfo must also report the RESULTINFO enum, not only the class.
		assertEquals(LogObject_Type.RESULTINFO, parse("testresultinfo", "").getEnumType());

		// Result details arrive as sibling elements, and test_result is kept as the string
		// "false".
		LogTestResult result = (LogTestResult) parse("testResult", "<test_result>false</test_result>"
				+ "<group>Power</group><sub_group>Idle</sub_group><check_point_id>CP7</check_point_id>");
		assertEquals("false", result.getTest_result());
		assertEquals("Power", result.getLog_group());
		assertEquals("Idle", result.getLog_sub_group());
		assertEquals("CP7", result.getCheck_point_id());

		// logDetails is a list of key/value entries, and the value and units entries land in
		// fields of their own.
		LogResultStatistic statistic = (LogResultStatistic) parse("result_statistic", "<logDetails>"
				+ "<entry><key>value</key><value>5</value></entry><entry><key>units</key><value>W</value></entry>"
				+ "</logDetails><group>Power</group><category>Watts</category>");
		assertEquals("5", statistic.value);
		assertEquals("W", statistic.units);
		assertEquals("Power", statistic.getLog_group());
		assertEquals("Watts", statistic.getCategory());

		// An unrecognised logType still parses, as the base class marked as a main point, keeping
		// its uniqueID and the raw type text.
		LogObject_Base unknown = parse("heading", "");
		assertEquals(LogObject_Base.class, unknown.getClass());
		assertTrue(unknown.get_is_main_point());
		assertEquals("1.2", unknown.getUniqueID());
		assertEquals("heading", unknown.getLogType());

		// An unclosed log_object gives null rather than an exception.
		assertNull(parser.loadXmlToLogObject("<log_object><logType>comment</logType>", false));
	}

	private LogObject_Base parse(String type, String more) {
		return parser.loadXmlToLogObject("<log_object><uniqueID>1.2</uniqueID><logType>" + type + "</logType>"
				+ "<text>a line</text>" + more + "</log_object>", false);
	}
}
