package com.elvazo.video;

import javax.sound.sampled.AudioFormat;

/**
 * Packs float samples into signed or unsigned PCM, float, mu-law or A-law bytes. Integer encodings
 * scale each sample by 2^(bits-1).
 */
public final class SampleEncoder {
	private static final double logMu = Math.log(87.7);

	static {
		double compandScale = 1.0 / (1.0 + logMu);
	}

	/**
	 * Encodes the given array of input in the given output array, using the
	 * given AudioFormat.
	 *
	 * @param input
	 *            the samples to encode
	 * @param output
	 *            the byte array to write to
	 * @param len
	 *            the number of samples to encode
	 * @param decodedFormat
	 *            the target AudioFormat
	 * @return the number of bytes written
	 */
	public static int encode(float[] input, byte[] output, int len,
			AudioFormat decodedFormat) {
		final int sampleSizeInBits = decodedFormat.getSampleSizeInBits();
		final int bits = sampleSizeInBits;
		// Bytes per sample round up, so 12 bits take 2 bytes and 20 bits take 3. The output array
		// must hold at least len * sampleSizeInBytes bytes.
		final int sampleSizeInBytes = (int) Math.ceil(sampleSizeInBits / 8.0);
		final boolean isBigEndian = decodedFormat.isBigEndian();
		final AudioFormat.Encoding type = decodedFormat.getEncoding();
		int pos2 = 0;

		final double bitScale = bitScale(bits);

		for (int i = 0; i < len; i++) {
			final float value = input[i];

			// pack value into the given bit range (signed/float/unsigned)
			long lValue = 0;

			// Any encoding not handled below writes zero bytes for each sample.
			if (type == AudioFormat.Encoding.PCM_SIGNED) {
				// For example, 0.5 at 16 bits gives 0.5 * 32768 = 16384. The cast truncates toward
				// zero.
				lValue = (long) (bitScale * value);
			} else if (type == AudioFormat.Encoding.PCM_UNSIGNED) {
				// Unsigned adds the same offset, so 0.0 at 8 bits becomes 128.
				lValue = (long) (bitScale * value) + (long) bitScale(bits);
			} else if (type == AudioFormat.Encoding.PCM_FLOAT) {
				// Float samples of any other size leave lValue at 0.
				if (bits == 32) {
					lValue = Float.floatToRawIntBits(value);
				} else if (bits == 64) {
					lValue = Double.doubleToRawLongBits(value);
				}
			} else if (type == AudioFormat.Encoding.ULAW) {
				// FIXME: mucomp doesn't handle varying sample sizes
				float mucomp = (float) (Math.signum(value) * (Math
						.log(1.0 + 255.0 * Math.abs(value)) / Math.log(256)));
				lValue = (long) (mucomp * bitScale(8));
				if (lValue < 0) {
					// A negative code becomes its magnitude with the 0x80 sign bit set, before the
					// final XOR.
					lValue = (-lValue ^ 0x80);
				}
				lValue ^= 0xff;
			} else if (type == AudioFormat.Encoding.ALAW) {
				// FIXME: mucomp doesn't handle varying sample sizes
				float mucomp;
				float sign = (float) Math.signum(value);
				float absval = Math.abs(value);
				if (absval < (1.0 / 87.7)) {
					mucomp = (float) (87.7 * absval / (1 + logMu));
				} else {
					mucomp = (float) ((1 + Math.log(87.7 * absval)) / (1 + logMu));
				}
				mucomp *= sign;
				lValue = (long) (mucomp * bitScale(8));
				if (lValue < 0) {
					lValue = (-lValue ^ 0x80);
				}
				// A-law flips alternate bits with 0x55, while mu-law flips all eight bits with
				// 0xff.
				lValue ^= 0x55;
			}

			// write lValue to the stream in right byte length and order
			switch (sampleSizeInBytes) {
			case 1:
				output[pos2] = (byte) (lValue & 0xFF);
				break;
			case 2:
				if (isBigEndian) {
					output[pos2] = (byte) ((lValue >>> 8) & 0xFF);
					output[pos2 + 1] = (byte) (lValue & 0xFF);
				} else {
					output[pos2] = (byte) (lValue & 0xFF);
					output[pos2 + 1] = (byte) ((lValue >>> 8) & 0xFF);
				}
				break;
			case 3:
				if (isBigEndian) {
					output[pos2] = (byte) ((lValue >>> 16) & 0xFF);
					output[pos2 + 1] = (byte) ((lValue >>> 8) & 0xFF);
					output[pos2 + 2] = (byte) (lValue & 0xFF);
				} else {
					output[pos2] = (byte) (lValue & 0xFF);
					output[pos2 + 1] = (byte) ((lValue >>> 8) & 0xFF);
					output[pos2 + 2] = (byte) ((lValue >>> 16) & 0xFF);
				}
				break;
			// For example, a 64-bit float takes 8 bytes here.
			default: // any other number of bytes per sample
				if (isBigEndian) {
					for (int j = 0; j < sampleSizeInBytes; j++) {
						output[pos2 + j] = (byte) ((lValue >>> (8L * (sampleSizeInBytes
								- j - 1L))) & 0xFF);
					}
				} else {
					for (int j = 0; j < sampleSizeInBytes; j++) {
						output[pos2 + j] = (byte) ((lValue >>> (8L * j)) & 0xFF);
					}
				}
			}
			pos2 += sampleSizeInBytes; // i.e. 8 for bitsize of
				// 64, etc.
		}
		// Always len * sampleSizeInBytes.
		return pos2;
	}

	// 2^(bits - 1)
	private static double bitScale(int bits) {
		return Math.pow(2.0, bits - 1.0);
	}
}
