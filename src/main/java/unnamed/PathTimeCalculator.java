package unnamed;

import java.util.ArrayList;

/**
 * Computes time bounds along the wires that link run nodes.
 */
public final class PathTimeCalculator {

    public RunNode root = null;

    public ArrayList<RunNode> nodes = new ArrayList<RunNode>();

    public PathTimeCalculator(RunNode root) {
        this.root = root;
    }

    /**
     * Compute the min time by following the wire's links and, for a node's end wire, its start wire.
     */
    public static long computeMinTime(Wire wire, long time) {
        long tempStartTime;
        long minTime = time;

        RunNode start = wire.owner;
        // Recursion stops at a StartNode's wire, which returns the time unchanged.
        boolean hitStartNode = (start instanceof StartNode);

        if (hitStartNode) {
            return minTime;
        }

        int numEndpoints = wire.links.size();

        for (int i = 0; i < numEndpoints; i++) {
            Link endPoint = (Link) wire.links.get(i);
            if (endPoint instanceof Wire) {
                Wire near = (Wire) endPoint;
                RunNode other = near.owner;
                // Links to wires of this same node are skipped; the node's own span is handled
                // below.
                if ((other != start)) {

                    // Each link shifts the time by that wire's offset: time 100 with offset 5
                    // gives 105.
                    tempStartTime = time + near.offset;
                    minTime = Math.min(minTime, computeMinTime(near, tempStartTime));
                }
            }
        }

        // For the node's end wire, also bound the time by the node's start wire.
        if (wire == start.endWire) {

            // Steps back across the node: end time 100 with length 30 gives start time 70, and 70
            // minus the start wire's offset is also a candidate.
            tempStartTime = time -
                    start.length();
            long sibTime0 = computeMinTime(start.startWire, tempStartTime);
            long sibTime1 = tempStartTime - start.startWire.offset;
            minTime = Math.min(Math.min(minTime, sibTime0), sibTime1);
        }
        return minTime;
    }

    /**
     * Compute the max time by following the wire's links and, for a node's start wire, its end wire.
     */
    public static long computeMaxTime(Wire wire, long time) {
        long tempStartTime, tempTime, maxTime = time;

        RunNode start = wire.owner;

        boolean hitStartNode = (start instanceof StartNode);

        if (hitStartNode) {
            return maxTime;
        }

        int numEndpoints = wire.links.size();

        for (int i = 0; i < numEndpoints; i++) {
            Link endPoint = (Link) wire.links.get(i);
            if (endPoint instanceof Wire) {
                Wire near = (Wire) endPoint;
                RunNode other = near.owner;
                if (other != start) {

                    tempStartTime = time + near.offset;
                    tempTime = computeMaxTime(near, tempStartTime);
                    maxTime = Math.max(maxTime, tempTime);
                }
            }
        }

        // For the node's start wire, also bound the time by the node's end wire.
        if (wire == start.startWire) {

            // Mirror of the min case: start time 70 plus length 30 gives end time 100, and 100
            // minus the end wire's offset is also a candidate.
            tempStartTime = time + start.length();

            tempTime = computeMaxTime(start.endWire, tempStartTime);
            maxTime = Math.max(maxTime, tempTime);

            tempTime = tempStartTime - start.endWire.offset;
            maxTime = Math.max(maxTime, tempTime);
        }
        return maxTime;
    }
}
