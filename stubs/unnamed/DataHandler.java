package unnamed;

// Stand-in for AndroidAsync's DataCallback: takes the data an emitter has.
public interface DataHandler {
    void onDataAvailable(ByteEmitter emitter, BufferList data);
}
