/*
 * Splits a string at each occurrence of a literal delimiter, one part per call to next.
 */
package app.guard;

import java.util.Iterator;

/** Splits a string at each occurrence of a literal delimiter and iterates over the parts. */

public class StringSplitIterator implements Iterator, Iterable {

	private String source;
	private String delimiter;
	private int position = 0;


	@Override
	public boolean hasNext() {
		// The loop ends at the end of the string, so a trailing delimiter yields no final empty
		// part: "a,b," gives "a" and "b".
		return position < source.length();
	}

	@Override
	public Object next() {
		int posNext = source.indexOf(delimiter, position);
		if ( posNext < 0 ) {
			String out = source.substring(position);
			position = source.length();
			return out;
		} else if ( posNext == position ) {
			position += delimiter.length();
			return "";
		} else {
			String out = source.substring(position, posNext);
			position = posNext + delimiter.length();
			return out;
		}
	}


	public StringSplitIterator(String _source, String _delimiter) {
		source = _source;
		delimiter = _delimiter;
	}

	@Override
	public Iterator iterator() {
		return this;
	}
}
