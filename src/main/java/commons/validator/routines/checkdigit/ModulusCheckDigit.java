package commons.validator.routines.checkdigit;

import java.io.Serializable;

public abstract class ModulusCheckDigit implements CheckDigit, Serializable {

	private static final long serialVersionUID = 2948962251251528941L;
	private final int modulus;

	public ModulusCheckDigit(int modulus) {
		this.modulus = modulus;
	}

	public int getModulus() {
		return modulus;
	}

	// Weighted value of a digit at the given left and right positions
	protected abstract int weightedValue(int charValue, int leftPos, int rightPos)
				throws CheckDigitException;

	public boolean isValid(String code) {
		if (code == null || code.length() == 0) {
			return false;
		}
		try {
			int modulusResult = calculateModulus(code, true);
			return modulusResult == 0;
		} catch (CheckDigitException e) {
			return false;
		}
	}

	public String calculate(String code) throws CheckDigitException {
		if (code == null || code.length() == 0) {
			throw new CheckDigitException("Code is missing");
		}

		int sum = calculateModulus(code, false);
		// The outer % maps a remainder of 0 to 0, not modulus: with modulus 10, remainder 7 gives
		// 3. Values above 9 are rejected by toCheckDigit.
		int checkDigit = (modulus - sum) % modulus;
		return toCheckDigit(checkDigit);
	}

	// Sum of the weighted digit values modulo the modulus
	protected int calculateModulus(String code, boolean includeCheckDigit) throws CheckDigitException {
		int sum = 0;
		for (int i = 0; i < code.length(); i++) {
			int leftPos = i+1;
			// With the check digit, the last character is right position 1; without it, numbering
			// starts at 2, leaving 1 for the appended digit.
			int digit = toInt(code.charAt(i), leftPos, includeCheckDigit ? code.length()-i : code.length()+1-i);
			int weight = weightedValue(digit, leftPos, includeCheckDigit ? code.length()-i : code.length()+1-i);
			sum += weight;
		}
		// Only a raw sum of zero fails here; a nonzero multiple of the modulus passes.
		if (sum == 0) {
			throw new CheckDigitException("Invalid code, sum is zero");
		}
		return sum % modulus;
	}

	// Numeric value of a code character
	protected int toInt(char c, int leftPos, int rightPos) throws CheckDigitException {
		if (!Character.isDigit(c)) {
			throw new CheckDigitException("Invalid Character[" + leftPos + "] = '" + c + "'");
		}
		return Character.getNumericValue(c);
	}

	// Check digit character for a value from 0 to 9
	protected String toCheckDigit(int charValue) throws CheckDigitException {
		if (charValue < 0 || charValue > 9) {
			throw new CheckDigitException("Invalid Check Digit Value =" + charValue);
		}
		return Integer.toString(charValue);
	}

	/**
	 * 16 gives 7; zero or negative gives 0.
	 */
	public static int sumDigits(int number) {
		int total = 0;
		int todo = number;
		while (todo > 0) {
			total += todo % 10;
			todo /= 10;
		}
		return total;
	}
}
