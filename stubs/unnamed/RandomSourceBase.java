// RandomSourceBase: Kotlin's AbstractPlatformRandom under a renamed name: a kotlin.random.Random drawing from getRandom().
package unnamed;

import java.util.Random;

public abstract class RandomSourceBase extends kotlin.random.Random {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        return (getRandom().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
