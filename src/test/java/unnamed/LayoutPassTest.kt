/*
 * Tests a layout pass that measures a child through its parent's measurer and marks held widgets
 * for remeasure. It also tests a calculator that follows wire links between run nodes to find the
 * latest and earliest times along them. The fake measurer derives every output from the requested
 * dimensions, so each result can be traced by hand.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class LayoutPassTest {
    @Test
    fun measuresAChildThroughTheParentsMeasurerAndMarksHeldWidgetsDirty() {
        val root = WidgetContainer()
        // Width is the requested size only for FIXED, height is the requested height plus one, and
        // the baseline is the requested height minus 20.
        root.measurer = MeasureSupport.Callback { _, r ->
            r.measuredWidth = if (r.horizontalBehavior == LayoutWidget.SizeBehavior.FIXED) r.horizontalDimension else 0
            r.measuredHeight = r.verticalDimension + 1
            r.measuredBaseline = r.verticalDimension - 20
            r.measuredHasBaseline = true
        }
        val pass = LayoutPass().apply { parent = root }
        val child = LayoutWidget()
        pass.measureChild(child, LayoutWidget.SizeBehavior.FIXED, 10, LayoutWidget.SizeBehavior.WRAP_CONTENT, 27)
        // The pass takes its measurer from the parent.
        assertSame(root.measurer, pass.measurer)
        // FIXED 10 gives width 10, and height 27 gives 27 + 1 = 28 with baseline 27 - 20 = 7.
        assertEquals(listOf(10, 28, 7, true), listOf(child.width, child.height, child.baselineDistance, child.hasBaseline))
        // a zero baseline is no baseline, whatever the measurer says
        pass.measureChild(child, LayoutWidget.SizeBehavior.FIXED, 10, LayoutWidget.SizeBehavior.WRAP_CONTENT, 20)
        assertFalse(child.hasBaseline)

        val held = LayoutWidget()
        val beyondCount = LayoutWidget()
        pass.widgets = arrayOf(held, null, beyondCount)
        // Only the first widgetCount slots count: the null slot is skipped and the widget at index
        // 2 is never marked.
        pass.widgetCount = 2
        pass.markChildrenDirty()
        assertTrue(held.needsRemeasure)
        assertFalse(beyondCount.needsRemeasure)
    }

    @Test
    fun wireTimesFollowLinksAcrossRunsAndStopAtAStartNode() {
        val a = RunNode().apply { dimension = 30 }
        val b = RunNode().apply { dimension = 40 }
        b.startWire.offset = 5
        a.startWire.links += b.startWire
        // the later of a's own end (30) and b's end (5 + 40)
        assertEquals(45L, PathTimeCalculator.computeMaxTime(a.startWire, 0))
        b.endWire.offset = -5
        a.endWire.links += b.endWire
        // back from 100 across b: 100 - 5 - 40, less b's start offset 5
        assertEquals(50L, PathTimeCalculator.computeMinTime(a.endWire, 100))
        val start = StartNode().apply { dimension = 50 }
        // A start node ends the walk, so both directions return the given time 9 despite its
        // dimension of 50.
        assertEquals(9L, PathTimeCalculator.computeMaxTime(start.startWire, 9))
        assertEquals(9L, PathTimeCalculator.computeMinTime(start.endWire, 9))
    }
}
