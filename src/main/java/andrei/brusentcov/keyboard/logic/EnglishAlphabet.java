/*
 * Maps each lowercase English letter and the space to a drawable resource id in two colour
 * variants, white and black, and builds both maps once per instance in the constructor. A lookup
 * for any other character, including uppercase letters or null, falls back to the empty_pixel
 * drawable, so callers always get a usable resource id.
 */
package andrei.brusentcov.keyboard.logic;

import andrei.brusentcov.keyboards.R;

import java.util.HashMap;

public class EnglishAlphabet {

	/**
	 * Holds exactly the 27 keys put into both maps: a to z followed by a space.
	 */
	public static final String All = "abcdefghijklmnopqrstuvwxyz ";

	/**
	 * The maps are filled here although they are declared below; field initialisers run before the
	 * constructor body, so both HashMaps already exist.
	 */
	public EnglishAlphabet() {
		mapWhite.put('a', R.drawable.a);
		mapWhite.put('b', R.drawable.b);
		mapWhite.put('c', R.drawable.c);
		mapWhite.put('d', R.drawable.d);
		mapWhite.put('e', R.drawable.e);
		mapWhite.put('f', R.drawable.f);
		mapWhite.put('g', R.drawable.g);
		mapWhite.put('h', R.drawable.h);
		mapWhite.put('i', R.drawable.i);
		mapWhite.put('j', R.drawable.j);
		mapWhite.put('k', R.drawable.k);
		mapWhite.put('l', R.drawable.l);
		mapWhite.put('m', R.drawable.m);
		mapWhite.put('n', R.drawable.n);
		mapWhite.put('o', R.drawable.o);
		mapWhite.put('p', R.drawable.p);
		mapWhite.put('q', R.drawable.q);
		mapWhite.put('r', R.drawable.r);
		mapWhite.put('s', R.drawable.s);
		mapWhite.put('t', R.drawable.t);
		mapWhite.put('u', R.drawable.u);
		mapWhite.put('v', R.drawable.v);
		mapWhite.put('w', R.drawable.w);
		mapWhite.put('x', R.drawable.x);
		mapWhite.put('y', R.drawable.y);
		mapWhite.put('z', R.drawable.z);
		mapWhite.put(' ', R.drawable.space);

		mapBlack.put('a', R.drawable.a_black);
		mapBlack.put('b', R.drawable.b_black);
		mapBlack.put('c', R.drawable.c_black);
		mapBlack.put('d', R.drawable.d_black);
		mapBlack.put('e', R.drawable.e_black);
		mapBlack.put('f', R.drawable.f_black);
		mapBlack.put('g', R.drawable.g_black);
		mapBlack.put('h', R.drawable.h_black);
		mapBlack.put('i', R.drawable.i_black);
		mapBlack.put('j', R.drawable.j_black);
		mapBlack.put('k', R.drawable.k_black);
		mapBlack.put('l', R.drawable.l_black);
		mapBlack.put('m', R.drawable.m_black);
		mapBlack.put('n', R.drawable.n_black);
		mapBlack.put('o', R.drawable.o_black);
		mapBlack.put('p', R.drawable.p_black);
		mapBlack.put('q', R.drawable.q_black);
		mapBlack.put('r', R.drawable.r_black);
		mapBlack.put('s', R.drawable.s_black);
		mapBlack.put('t', R.drawable.t_black);
		mapBlack.put('u', R.drawable.u_black);
		mapBlack.put('v', R.drawable.v_black);
		mapBlack.put('w', R.drawable.w_black);
		mapBlack.put('x', R.drawable.x_black);
		mapBlack.put('y', R.drawable.y_black);
		mapBlack.put('z', R.drawable.z_black);
		mapBlack.put(' ', R.drawable.space_black);
	}

	protected final HashMap<Character, Integer> mapWhite = new HashMap<Character, Integer>();
	protected final HashMap<Character, Integer> mapBlack = new HashMap<Character, Integer>();

	/**
	 * Example: 'q' returns R.drawable.q, while 'Q' is not a key, so get returns null and
	 * empty_pixel is returned instead, which avoids unboxing null.
	 */
	public int GetResWhite(Character character) {
		Integer res = mapWhite.get(character);
		if (res == null)
			res = R.drawable.empty_pixel;
		return res;
	}
	
	/**
	 * Same lookup against the black map; for example, ' ' gives space_black.
	 */
	public int GetResBalck(Character character) {
		Integer res = mapBlack.get(character);
		if (res == null)
			res = R.drawable.empty_pixel;
		return res;
	}
}
