/*
 * Loads a saved result folder into test objects and checks what is read from it, the report
 * written from it, and the pre-checks that compare two runs. Each variant comes from copy, which
 * copies the whole fixture tree into a temporary folder, rewrites one file through a string
 * function and loads the copy, so a failed load surfaces from copy itself. Index values keep their
 * stored ": " prefix, so replacements match it.
 */
package report_generation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Wrappers.LogResultStatistic;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testComparison.test_compare_pre_checks;
import testComparison.test_object;

class ResultFolderLoadTest {

	/**
	 * Relative, so it resolves against the working directory.
	 */
	static final Path FIXTURE = Path.of("src/test/resources/Power vs performance_free_standard");

	@Test
	void mainLoadsTheFixturesIndexVariablesResultsAndStatisticsAndWritesTheReportOfAChangedCopy(@TempDir Path dir) throws Exception {
		// Created first, since the report is written to the home folder by default.
		Files.createDirectories(Path.of(System.getProperty("user.home")));
		// main with no arguments leaves its loaded run in the static test1; the values below are
		// those of the fixture.
		gen_report_from_result_dir.main(new String[0]);
		test_object run = gen_report_from_result_dir.test1;

		assertEquals(": Power vs performance", run.getIndexFileData().get("Name"));
		assertEquals(": 1.0", run.getIndexFileData().get("Test version"));
		assertEquals(":  /dev/nvme0n1", run.getIndexFileData().get("Drive path"));
		assertEquals("12", run.getVariableFileData().get("max_load_w"));
		assertEquals("128", run.getVariableFileData().get("block_kib"));
		// Each result as its unique ID, group/subgroup and result, in the order read.
		assertEquals(List.of("2.2 Idle/ true", "3.1.4 Workloads/Sequential read true", "3.1.5 Workloads/Sequential read true",
				"3.2.4 Workloads/Sequential write true"), run.getLogResults().stream()
				.map(r -> r.getUniqueID() + " " + r.getLog_group() + "/" + r.getLog_sub_group() + " " + r.getTest_result())
				.collect(Collectors.toList()));
		// The fixture has 9 statistics and 13 log objects.
		assertEquals(9, run.getLogStatistics().size());
		LogResultStatistic idle = run.getLogStatistics().stream().filter(s -> s.getText().equals("Idle power")).findFirst().get();
		assertEquals("1.8 W Idle", idle.value + " " + idle.units + " " + idle.getLog_group());
		assertEquals(13, run.getLogObjects().size());

		// a changed copy of the folder: its report, in the save directory (the home folder at first)
		gen_report_from_result_dir.result_dir = new File(copy(dir, "changed", "index.xml",
				text -> text.replace("\"Check-points passed\":\": 4\"", "\"Check-points passed\":\": 3\"")).getDirectory());
		gen_report_from_result_dir.main(new String[0]);
		File pdf = new File(report_generator.get_file());
		// The PDF lands directly in the home folder.
		assertEquals(System.getProperty("user.home"), pdf.getParent());
		try (PDDocument report = PDDocument.load(pdf)) {
			// Lines are trimmed and checked as a set, in any order.
			List<String> lines = Arrays.stream(new PDFTextStripper().getText(report).replaceAll("[ \\t]+", " ").split("\\r?\\n"))
					.map(String::trim).collect(Collectors.toList());
			assertTrue(lines.containsAll(List.of("Name : Power vs performance", "Test result : PASS", "Check-points passed : 3",
					"Drive path : /dev/nvme0n1", "max_load_w : 12", "2 Idle power at most 3 W: 1.8 <= 3 PASS", "Idle power 1.8W")), lines.toString());
		}
	}

	@Test
	void preChecksPassTwoRunsOfOneTestAndNameTheFirstDifference(@TempDir Path dir) throws Exception {
		test_object run = new test_object(FIXTURE.toFile());

		// An unchanged copy is valid with an empty reason, which gives "true " with a trailing
		// space.
		test_compare_pre_checks same = new test_compare_pre_checks(run, copy(dir, "same", "index.xml", text -> text));
		assertEquals("true ", same.getIsValid() + " " + same.getFail_reason());
		// Each copy changes one thing, and the pre-checks must name the matching reason.
		assertEquals("Cannot compare different QCS tests.", reason(run, copy(dir, "name", "index.xml",
				text -> text.replace(": Power vs performance", ": Link stability"))));
		assertEquals("Cannot compare tests of different versions.", reason(run, copy(dir, "version", "index.xml",
				text -> text.replace("\"Test version\":\": 1.0\"", "\"Test version\":\": 1.1\""))));
		// Logs blocks are separated by blank lines; dropping the 3.2.4 block leaves the results
		// unequal.
		assertEquals("Selected tests have different results.", reason(run, copy(dir, "results", "Logs/logs.xml",
				text -> Arrays.stream(text.split("\n\n")).filter(block -> !block.contains("<uniqueID>3.2.4</uniqueID>"))
						.collect(Collectors.joining("\n\n")))));
		assertEquals("Selected tests have different custom variables or values.", reason(run, copy(dir, "variables", "variables.xml",
				text -> text.replace("\"max_load_w\":\"12\"", "\"max_load_w\":\"9\""))));
	}

	@Test
	void aFolderWhoseFilesCannotBeReadIsNotLoaded(@TempDir Path dir) throws Exception {
		// a run cut off before its report request (the program ended mid-run) leaves index.xml and variables.xml empty
		assertThrows(IllegalArgumentException.class, () -> copy(dir, "stopped", "index.xml", text -> ""));
		assertThrows(IllegalArgumentException.class, () -> copy(dir, "no variables", "variables.xml", text -> ""));
		// The unchanged copy loads; with its logs.xml deleted a fresh load throws
		// UncheckedIOException.
		copy(dir, "no logs", "index.xml", text -> text);
		Files.delete(dir.resolve("no logs/Logs/logs.xml"));
		assertThrows(UncheckedIOException.class, () -> new test_object(dir.resolve("no logs").toFile()));
	}

	@Test
	void preChecksNameTheReasonWhenTheFirstRunsIndexHasNoName(@TempDir Path dir) throws Exception {
		// Removes the Name entry with its trailing comma so the JSON stays valid; the unnamed run
		// goes first.
		test_object unnamed = copy(dir, "unnamed", "index.xml", text -> text.replace("\"Name\":\": Power vs performance\",", ""));
		assertEquals("Cannot compare different QCS tests.", reason(unnamed, new test_object(FIXTURE.toFile())));
	}

	/**
	 * Asserts the pre-checks fail, then returns their reason.
	 */
	private static String reason(test_object run, test_object other) {
		test_compare_pre_checks checks = new test_compare_pre_checks(run, other);
		assertFalse(checks.getIsValid());
		return checks.getFail_reason();
	}

	/**
	 * Loads a copy of the fixture in which one file is changed.
	 */
	private static test_object copy(Path dir, String name, String file, UnaryOperator<String> change) throws IOException {
		Path copy = dir.resolve(name);
		// Files.walk lists each directory before its entries, so every folder exists before a file
		// is copied into it.
		try (Stream<Path> files = Files.walk(FIXTURE)) {
			for (Path from : files.collect(Collectors.toList())) {
				Path to = copy.resolve(FIXTURE.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else {
					// Files.copy refuses an existing target, so each copy name must be unique
					// within the folder.
					Files.copy(from, to);
				}
			}
		}
		Path changed = copy.resolve(file);
		Files.writeString(changed, change.apply(Files.readString(changed)));
		return new test_object(copy.toFile());
	}
}
