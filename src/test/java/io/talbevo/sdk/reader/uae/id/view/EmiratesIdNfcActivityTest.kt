/*
 * Runs EmiratesIdNfcActivity for DocumentType.UAE_ID under Robolectric. start points the
 * talbevo.stub.chip property at the sample-uae-id file after prepare, and stop clears it before
 * BackendStub.stop. Two tests switch the property to the gen2 file before building the card with
 * EmiratesIdCard.fromSettings. read opens the activity with the given keys, holds the card's tag
 * and returns the activity once ReaderRun.finishedOrDialog holds.
 */
package io.talbevo.sdk.reader.uae.id.view

import android.app.Activity
import chip.ChipIsoDep
import chip.ReaderRun
import chip.ChipTags
import chip.EmiratesIdCard
import io.talbevo.sdk.core.domain.model.DocumentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub

/** The Emirates ID reader reads both applications of the stand-in card through BAC and uploads their files. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChipIsoDep::class])
class EmiratesIdNfcActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val session = "uae-read-test"

    @Before
    fun start() {
        ReaderRun.prepare(app, session)
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-uae-id.properties")
    }

    @After
    fun stop() {
        System.clearProperty("talbevo.stub.chip")
        BackendStub.stop()
    }

    /** The reader started as the Reading flow starts it, the card held to the phone. */
    private fun read(card: EmiratesIdCard, keys: Array<String>): EmiratesIdNfcActivity =
        ReaderRun.hold(ReaderRun.open(app, EmiratesIdNfcActivity::class.java, DocumentType.UAE_ID, ReaderRun.keyData(keys)), ChipTags.tag(card), ReaderRun.finishedOrDialog).get()

    @Test
    fun theCardsKeysOpenTheChipAndItsDataGroupsAreUploaded() {
        val card = EmiratesIdCard.fromSettings()
        val reader = read(card, card.accessKeys())

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        assertTrue(body, body.contains("\"reader\":\"uae/id\"") && body.contains("\"init\":true"))
        assertTrue(body, body.contains("\"photography\"") && body.contains("\"portrait\""))
    }

    @Test
    fun aGeneration2CardIsReadWithoutBacAndItsFilesAreUploaded() {
        // Overrides the property set in start before the card is built; stop still clears it
        // afterwards.
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-uae-id-gen2.properties")
        val card = EmiratesIdCard.fromSettings()
        val reader = read(card, card.accessKeys())

        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        val body = ReaderRun.sessionInfo(app, session)
        // Beyond naming the reader, the body must not record homeAddress with size 0.
        assertTrue(body, body.contains("\"reader\":\"uae/id\"") && !body.contains("\"homeAddress\":{\"size\":0}"))
    }

    @Test
    fun aGeneration2CardWhoseNumberIsNotTheKeysEndsTheReadingWithTheMismatchResult() {
        System.setProperty("talbevo.stub.chip", "stubs/server/sample-uae-id-gen2.properties")
        val card = EmiratesIdCard.fromSettings()
        // clone() copies the array, so changing its first entry leaves the array from accessKeys
        // untouched. The reader still gets a number the card's keys do not match.
        val reader = read(card, card.accessKeys().clone().also { it[0] = "D23145891" })

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }

    @Test
    fun inTheReadingFlowKeysTheCardRefusesEndTheReadingWithTheMismatchResult() {
        val card = EmiratesIdCard.fromSettings()
        // Here the second key is changed instead, and the card's refusal is expected to end the
        // reading the same way.
        val reader = read(card, card.accessKeys().clone().also { it[1] = "740813" })

        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).resultCode)
    }
}
