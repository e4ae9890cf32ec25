/*
 * Holds one place-autocomplete prediction read from JSON fields, and derives display text and
 * checks from its description. getSummaryWithoutCountry drops a trailing United States, USA or
 * Canada segment. hasStreetAddressPattern and toString both work from that summary, and
 * matchingRanges turns the highlighted substrings into MatchedRange objects.
 */
package com.zalmeria.android.foodlerapp.api.google.model;

import android.support.annotation.NonNull;
import android.util.Log;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.utils.LogConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoCompletePrediction {
	public String place_id;
	public String description;

	public List<MatchedSubstring> matched_substrings;

	/**
	 * Without MULTILINE, ^ and $ anchor to the whole input. The pattern needs leading digits and
	 * lazily captures what follows them up to the first whitespace: "221 Baker St" captures "",
	 * and "42nd Street" captures "nd".
	 */
	static Pattern regexPattern = Pattern.compile(
			"^\\d+(.*?)\\s.*?$",
			Pattern.CASE_INSENSITIVE);
	
	static String[] digitSuffixesToIgnore = {
		"st", "nd", "rd", "th"
	};
	
	/**
	 * Looked up with contains, which is case-sensitive, so "42ND St" captures "ND" and is not
	 * treated as a suffix.
	 */
	static List<String> setOfDigitSuffixes = Arrays.asList(digitSuffixesToIgnore);

	public static class MatchedSubstring {
		public int offset;
		public int length;
	}
	
	@NonNull
	public List<MatchedRange> matchingRanges() {
		List<MatchedRange> matchedRanges = new ArrayList<MatchedRange>();
		for (MatchedSubstring matchedSubstring : matched_substrings) {
			// Each substring keeps its offset and length, and 0 is passed as the first argument of
			// every range.
			matchedRanges.add(new MatchedRange(0, matchedSubstring.offset, matchedSubstring.length));
		}
		return matchedRanges;
	}

	@NonNull
	public String getSummaryWithoutCountry() {
		String summary = this.description;
		// With no comma this is -1, so the suffix is the whole trimmed description. If that alone
		// is a country name, substring(0, -1) throws and the catch makes the summary empty.
		int commaIndex = summary.lastIndexOf(",");
		if (commaIndex < summary.length()) {
			String suffix = summary.substring(commaIndex + 1);
			suffix = suffix.trim();

			if (suffix.equalsIgnoreCase("United States") || suffix.equalsIgnoreCase("USA") || suffix.equalsIgnoreCase("Canada")) {
				try {
					summary = summary.substring(0, commaIndex);
				} catch (Throwable expected) {
					summary = "";
				}
			}

		}
		return summary;
	}

	public boolean hasStreetAddressPattern() {
		boolean hasStreetAddressPattern = false;
		String summary = getSummaryWithoutCountry();
		Matcher matcher = regexPattern.matcher(summary);
		int count = 0;

		// The anchors allow at most one match, so group(count) reads group 1. The result is true
		// when the captured text is not an ordinal suffix and false when there is no match.
		while (matcher.find()) {
			count += 1;
			String foundText = matcher.group(count);
            if (LogConfig.ENABLED) {
                Log.d("MATCHER", "found: " + count + " : " + foundText);
            }
			if (!setOfDigitSuffixes.contains(foundText)) {
				hasStreetAddressPattern = true;
			} else {
				hasStreetAddressPattern = false;
			}
		}
		return hasStreetAddressPattern;
	}

	@Override
	public String toString() {
		return getSummaryWithoutCountry();
	}
}
