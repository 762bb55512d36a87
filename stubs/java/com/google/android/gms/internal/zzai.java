// Stand-in for an internal Play services state block (internal.zzai): the fields the bit-sliced
// transforms in unnamed/ read and write, one 64-bit lane word each, all starting at zero.
package com.google.android.gms.internal;

public class zzai {

    public long a, b, c, d, e, f, g, h, i, j, k, l;
    public long m, n, o, p, q, r, s, t, u, v, w, x;
    public long y, z, A, B, C, D, E, F, G, H, I, J;
    public long K, L, M, N, O, P, Q, R, S, T, U, V;
    public long W, X, Y, Z, aa, ab, ac, ad, ae, af, ag, ah;
    public long ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at;
    public long au, av, aw, ax, ay, az, aA, aB, aC, aD, aE, aF;
    public long aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR;
    public long aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb, bc, bd;
    public long be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
    public long bq, br, bs, bt, bu, bv, bw, bx, by, bz, bA, bB;
    public long bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN;
    public long bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ;
    public long ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl;
    public long cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx;
    public long cy, cz, cA, cB, cC, cD, cE, cF, cG;
}
