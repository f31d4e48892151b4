package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

// Stand-in for Tink's PRF-based MAC: the tag is the PRF's output of tagSize bytes.
public final class PrfBasedMac {
    private final HmacPrf prf;
    private final int tagSize;

    public PrfBasedMac(HmacPrf prf, int tagSize) {
        this.prf = prf;
        this.tagSize = tagSize;
    }

    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        return prf.compute(data, tagSize);
    }

    public void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException {
        if (!MessageDigest.isEqual(computeMac(data), mac)) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }
}
