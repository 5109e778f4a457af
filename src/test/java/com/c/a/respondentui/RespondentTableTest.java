/*
 * Stores a study with one session, then saves a Gender demographic and two respondents for it, and
 * reads them back into a RespondentPanel. The test edits two cells of the second row through the
 * table model and saves the same respondent list again. It then rereads the study and checks that
 * the edits were stored. Only the edited respondent should have a demographic answer.
 */
package com.c.a.respondentui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.database.StudyDatabaseHandler;
import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RespondentTableTest {

	@Test
	void respondentIdsAndDemographicAnswersEditedInTheTableAreSavedWithTheStudy(@TempDir Path dir) {
		StudyDatabaseHandler handler = new StudyDatabaseHandler("Analytics", dir.toString());
		TreeMap sources = new TreeMap();
		Session session = new Session("walk", "1700000000", 0);
		session.getRecordings(RecordingSource.SD).put(Integer.valueOf(1), new Recording(Integer.valueOf(1)));
		sources.put("1700000000", session);
		// The study id is taken from the first element of the list that updateStudies returns, and
		// every later save and read uses it.
		long id = ((Study) handler.updateStudies(new ArrayList(Arrays.asList(new Study("Pilot", "", sources)))).get(0)).getId().longValue();
		HashMap values = new HashMap();
		values.put("Female", new DemographicValue("Female", ""));
		values.put("Male", new DemographicValue("Male", ""));
		// The last argument of newRespondent is the text the table shows in column 1 and getNotes
		// later returns.
		handler.saveStudyDetails(id, Arrays.asList(new Demographic("Gender", "", values)),
				Arrays.asList(StudyDatabaseHandler.newRespondent(0, "Shimmer_A1", RecordingSource.SD, 1, "1700000000", "walk", "P01"),
						StudyDatabaseHandler.newRespondent(0, "Shimmer_B2", RecordingSource.SD, 1, "1700000000", "walk", "P02")),
				new ArrayList());

		ArrayList demographics = handler.getDemographics(id);
		ArrayList respondents = handler.getRespondents(id, demographics);
		RespondentPanel panel = new RespondentPanel();
		panel.setData(respondents, demographics);
		TableModel table = panel.table.getModel();
		// Three columns: the respondent name, the notes value in column 1, and one column per
		// demographic, with Gender in column 2.
		assertEquals(3, panel.getColumnNames().size());
		assertEquals("Shimmer_B2", table.getValueAt(1, 0));
		assertEquals("P02", table.getValueAt(1, 1));

		// The test relies on table edits reaching the respondent objects in the list given to
		// setData, because that same list is saved next without being rebuilt.
		table.setValueAt("Male", 1, 2);
		table.setValueAt("Bob 2", 1, 1);

		handler.saveStudyDetails(id, demographics, respondents, new ArrayList());
		ArrayList stored = handler.getRespondents(id, handler.getDemographics(id));
		RespondentDetails bob = (RespondentDetails) stored.get(1);
		assertEquals("Bob 2", bob.getNotes());
		assertEquals("Male", ((DemographicValue) bob.demographicAnswers.get(bob.findDemographic("Gender"))).getValue());
		// The first respondent never got an answer in the Gender column, so no answer is stored
		// for it.
		assertEquals(0, ((RespondentDetails) stored.get(0)).demographicAnswers.size());
		handler.closeConnection();
	}
}
