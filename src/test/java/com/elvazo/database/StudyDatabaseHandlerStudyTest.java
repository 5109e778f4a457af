/*
 * Tests how StudyDatabaseHandler stores studies in an Analytics database. study() builds a Study
 * whose only data source is a walk session in the given trial folder, holding the given SD
 * recording ids. updateStudies saves a whole list and returns it with ids assigned. A study left
 * out of a later call is deleted together with its demographics, respondents and segments, and
 * changed names and recordings are written again.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Segment;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StudyDatabaseHandlerStudyTest {

	private static Study study(String name, String folder, int... sdRecordings) {
		TreeMap sources = new TreeMap();
		Session session = new Session("walk", folder, 0);
		for (int id : sdRecordings) {
			session.getRecordings(RecordingSource.SD).put(Integer.valueOf(id), new Recording(Integer.valueOf(id)));
		}
		sources.put(folder, session);
		return new Study(name, "about " + name, sources);
	}

	@Test
	void studiesAreStoredWithTheirTrialRecordingsThenRenamedAndDeleted(@TempDir Path dir) {
		StudyDatabaseHandler handler = new StudyDatabaseHandler("Analytics", dir.toString());
		// The returned list carries the ids the handler assigned, which later calls use to read
		// studies back.
		ArrayList saved = handler.updateStudies(new ArrayList(Arrays.asList(study("Pilot", "1700000000", 1, 2), study("Main", "1700000100", 4))));
		assertEquals(2, handler.getStudyIds().size());

		Study pilot = (Study) saved.get(0);
		Study read = handler.getStudy(pilot.getId().longValue());
		assertEquals("Pilot", read.getName());
		assertEquals("about Pilot", read.getDescription());
		Session trial = (Session) read.dataSources.get("1700000000");
		assertEquals("walk", trial.name);
		// Recordings come back in id order, and the PC_BT source stays empty because none were
		// given.
		assertEquals(Arrays.asList(1, 2), new ArrayList(trial.getRecordings(RecordingSource.SD).keySet()));
		assertTrue(trial.getRecordings(RecordingSource.PC_BT).isEmpty());

		pilot.setName("Pilot 2");
		((Session) pilot.dataSources.get("1700000000")).getRecordings(RecordingSource.SD).remove(Integer.valueOf(2));
		// Only the pilot is passed, so Main is deleted; its getStudy returns null below.
		handler.updateStudies(new ArrayList(Arrays.asList(pilot)));
		assertEquals(Arrays.asList(pilot.getId()), handler.getStudyIds());
		read = handler.getStudy(pilot.getId().longValue());
		assertEquals("Pilot 2", read.getName());
		assertEquals(Arrays.asList(1), new ArrayList(((Session) read.dataSources.get("1700000000")).getRecordings(RecordingSource.SD).keySet()));
		assertNull(handler.getStudy(((Study) saved.get(1)).getId().longValue()));
		handler.closeConnection();
	}

	@Test
	void demographicsAnswersAndSegmentsAreStoredForAStudyAndGoWithIt(@TempDir Path dir) {
		StudyDatabaseHandler handler = new StudyDatabaseHandler("Analytics", dir.toString());
		long id = ((Study) handler.updateStudies(new ArrayList(Arrays.asList(study("Pilot", "1700000000", 1)))).get(0)).getId().longValue();

		HashMap values = new HashMap();
		values.put("Female", new DemographicValue("Female", ""));
		values.put("Male", new DemographicValue("Male", ""));
		Demographic gender = new Demographic("Gender", "sex", values);
		RespondentDetails anna = StudyDatabaseHandler.newRespondent(0, "Shimmer_A1", RecordingSource.SD, 1, "1700000000", "walk", "P01");
		// Anna answers Female, while Bob is saved with no answers.
		anna.demographicAnswers.put(gender, values.get("Female"));
		RespondentDetails bob = StudyDatabaseHandler.newRespondent(0, "Shimmer_B2", RecordingSource.SD, 1, "1700000000", "walk", "P02");
		Segment women = new Segment("Women", "");
		HashMap segmentValues = new HashMap();
		segmentValues.put("Gender", new ArrayList(Arrays.asList("Female")));
		// The segment's values are stored as lists of value names under each demographic name.
		women.setValues(segmentValues);
		handler.saveStudyDetails(id, Arrays.asList(gender), Arrays.asList(anna, bob), Arrays.asList(women));

		ArrayList demographics = handler.getDemographics(id);
		assertEquals(1, demographics.size());
		assertEquals(2, ((Demographic) demographics.get(0)).getValues().size());
		// Respondents are read against the demographics just loaded, so the first comes back with
		// its Female answer resolved through findDemographic.
		List respondents = handler.getRespondents(id, demographics);
		RespondentDetails first = (RespondentDetails) respondents.get(0);
		assertEquals("Shimmer_A1", first.title);
		assertEquals("P01", first.getNotes());
		assertEquals(Long.valueOf(1), first.sessionId);
		assertEquals("Female", ((DemographicValue) first.demographicAnswers.get(first.findDemographic("Gender"))).getValue());
		assertTrue(((RespondentDetails) respondents.get(1)).demographicAnswers.isEmpty());
		Segment segment = (Segment) handler.getSegments(id).get(0);
		assertEquals("Women", segment.getName());
		assertEquals(Arrays.asList("Female"), segment.getValues().get("Gender"));

		// Saving an empty list deletes the study and every row tied to its id.
		handler.updateStudies(new ArrayList());
		assertTrue(handler.getDemographics(id).isEmpty());
		assertTrue(handler.getRespondents(id, new ArrayList()).isEmpty());
		assertTrue(handler.getSegments(id).isEmpty());
		handler.closeConnection();
	}
}
