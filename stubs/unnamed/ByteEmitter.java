package unnamed;

// Stand-in for AndroidAsync's DataEmitter: paused or not, and the handler its data goes to.
public interface ByteEmitter {
    boolean isPaused();

    DataHandler getDataHandler();
}
